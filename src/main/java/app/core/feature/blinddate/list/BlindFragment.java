/*
 * Shows, as a single-column list, the matchmakers the backend suggests for the user. onCreateView
 * builds the RecyclerView and adapter in code and wires the row and avatar taps. onViewCreated
 * then fetches the list and fills that same adapter, so the adapter must exist before the answer
 * arrives.
 */
package app.core.feature.blinddate.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import ext.router.core.params.RouteParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.SuitBean;
import cn.lannenia.rose.blinddate.list.PopBindAdapter;

import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

/**
 * The suit page ("特别推荐", BlindActivity): the matchmakers suited to the user (backend SUIT_LIST);
 * a row enters the matchmaker's room, the avatar opens their profile. Argument "object" is the
 * statistics source of the rows.
 */
public class BlindFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public PopBindAdapter adapter;

    /**
     * The list is built in code, with no layout file. A missing arguments Bundle and a missing
     * "object" key both give the adapter an empty source string.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        Bundle args = getArguments();
        adapter = new PopBindAdapter(R.layout.item_pop_bind, args == null ? "" : args.getString("object", ""));
        // A row tap opens that row's room; the null check skips positions for which the adapter
        // has no item.
        adapter.setOnItemClickListener((a, view, position) -> {
            SuitBean suit = adapter.getItem(position);
            if (suit != null) {
                AnalyticsUtils.openRoom(mContext, suit.room_id, 99);
            }
        });
        // Child taps can come from any registered child view, but only the avatar id opens the
        // profile.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            SuitBean suit = adapter.getItem(position);
            if (suit != null && view.getId() == R.id.header_civ) {
                AnalyticsUtils.route("/me/info", RouteParams.forUser(suit.uid));
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpClient client = HttpClient.getInstance();
        // The request is bound to DESTROY_VIEW, so an answer that comes after the view is gone is
        // dropped and never reaches the adapter.
        client.execute(client.request(ApiUrls.SUIT_LIST, new CommonParams.Builder().build(mContext),
                new JsonRequestType(List.class, SuitBean.class)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<List<SuitBean>>() {
                    @Override
                    public void onSuccess(List<SuitBean> suits) {
                        // A null body keeps the current rows. Any list replaces them all, so an
                        // empty list clears the page.
                        if (suits != null) {
                            adapter.replaceData(suits);
                        }
                    }
                });
    }
}
