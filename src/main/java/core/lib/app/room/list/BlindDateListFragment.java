/*
 * Shows the blind-date rooms from ApiUrls.TOP_RECOMMEND_URL in a two-column grid and opens a room
 * when one is tapped. The list loads once the view is created and again on each onPageRefresh.
 * Both go through load, which replaces the adapter's data with the response.
 */
package core.lib.app.room.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import core.lib.app.page.PageCallback;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RecommendBean;
import cn.lannenia.rose.blinddate.list.BlindAdapter;

import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

/** The blind-date tab's list: the rooms open now (backend TOP_RECOMMEND_URL), two a row; a tap enters the room. */
public class BlindDateListFragment extends BaseFragment implements PageCallback {
    public RecyclerView recyclerView;
    public BlindAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        // Two spans, so each row holds two rooms.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        adapter = new BlindAdapter(R.layout.item_blind_room);
        adapter.setOnItemClickListener((a, view, position) -> {
            // A position outside the data gives null, and the tap is ignored.
            RecommendBean room = adapter.getItem(position);
            if (room != null) {
                AnalyticsUtils.openRoom(mContext, room.room_id, 3);
            }
        });
        recyclerView.setAdapter(adapter);
        // The grid itself is the fragment's view, with no wrapper around it.
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has made the adapter, which load writes into.
        load();
    }

    @Override
    public void onPageRefresh() {
        // Reruns the same request; the rows change only when it answers with a non-null list.
        load();
    }

    public void load() {
        HttpClient client = HttpClient.getInstance();
        // The request ends with the view: after DESTROY_VIEW a late response no longer reaches
        // onSuccess. Errors go to ApiCallback's own handling, and the old rows stay.
        client.execute(client.request(ApiUrls.TOP_RECOMMEND_URL, new CommonParams.Builder().build(mContext),
                new JsonRequestType(List.class, RecommendBean.class)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<List<RecommendBean>>() {
                    @Override
                    public void onSuccess(List<RecommendBean> rooms) {
                        // A null response keeps the rooms already shown.
                        if (rooms != null) {
                            adapter.replaceData(rooms);
                        }
                    }
                });
    }
}
