/*
 * Builds a plain RecyclerView in code and fetches the rows for getMonth() from PLAY_LIVE_DETAIL
 * once the view exists. Each success replaces all the adapter's data. A tap on a header row routes
 * to the month detail screen with that header's time. Subclasses pick the month by overriding
 * getMonth, which is read only when onViewCreated calls load.
 */
package core.app.feature.my.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.bean.PlayLiveDetailBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

/**
 * A host's live income by month: the backend's rows (month headers and sessions). A month header opens
 * that month's detail.
 */
public class PlayLiveDetailFragment extends BaseFragment {
    public PlayLiveDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter is made here, and the click listener and load's success callback write to
        // it, so load must not run before onCreateView.
        adapter = new PlayLiveDetailAdapter();
        // onRowClick checks the item for null, so a tap on a position with no item does nothing.
        adapter.setOnItemClickListener((a, view, position) -> onRowClick(adapter.getItem(position)));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so the adapter already exists when the request is
        // sent.
        load(getMonth());
    }

    /** The month (yyyyMM) to show, or "" for all months. */
    public String getMonth() {
        // The empty string is sent as the "month" parameter unchanged.
        return "";
    }

    public void onRowClick(PlayLiveDetailBean item) {
        if (item != null && item.getItemType() == PlayLiveDetailBean.HEADER) {
            // Passes the header's time in milliseconds as the "time" long argument, which
            // PlayLiveMonthDetailFragment turns into a yyyyMM month.
            ARouter.getInstance().build("/wallet/play_live_month_detail").withLong("time", item.getTimeMillis()).navigation();
        }
    }

    public void load(String month) {
        ApiClient client = ApiClient.getInstance();
        // bindUntilEvent(DESTROY_VIEW) ends the request when the view is destroyed, so onSuccess
        // does not reach an adapter whose list is gone.
        client.subscribe(client.get(ApiUrls.PLAY_LIVE_DETAIL,
                        new ApiRequest.RequestParamsBuilder().put("month", month).build(getContext()),
                        new JsonRequestType<List<PlayLiveDetailBean>>(List.class, PlayLiveDetailBean.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ResponseCallback<List<PlayLiveDetailBean>>() {
                    @Override
                    public void onSuccess(List<PlayLiveDetailBean> data) {
                        // setNewData replaces every row, keeping headers and sessions in the order
                        // the response lists them.
                        adapter.setNewData(data);
                    }
                });
    }
}
