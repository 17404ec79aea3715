/*
 * Creates a plain text adapter in onCreate and hosts it in a RecyclerView built in code. On view
 * creation and on each refresh it fetches the posts of the "uid" argument and replaces all rows. A
 * scroll listener sums the vertical deltas into scrollOffset and passes the running total to the
 * TabSwitchListener.
 */
package core.app.main.list.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.bean.UGCBean;

/**
 * The posts of the user of the "uid" argument, newest first (GET {@link #USER_POSTS}), under an
 * optional header. The tab-switch listener is told how far the list has scrolled.
 */
public class FollowListFragment extends BaseFragment {
    public static final String USER_POSTS = "/rose/api/ugc/user_list";

    /** Told the list's scroll offset. */
    public interface TabSwitchListener {
        /**
         * Receives the running vertical scroll total, not a tab index.
         */
        void onTabSwitch(int position);
    }

    public BaseQuickAdapter<UGCBean, BaseViewHolder> mAdapter;
    public RecyclerView recyclerView;
    private TabSwitchListener tabSwitchListener;
    /**
     * The sum of every dy since the first view. It is a field that is never reset, so it survives
     * refreshes and view recreation.
     */
    private int scrollOffset;

    public void setTabSwitchListener(TabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row shows only getContent, in the platform's simple_list_item_1 text1.
        mAdapter = new BaseQuickAdapter<UGCBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, UGCBean item) {
                helper.setText(android.R.id.text1, item.getContent());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter comes from onCreate, so a recreated view reuses it and its rows.
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Example: scrolling down 120 then up 30 leaves scrollOffset at 90.
                scrollOffset += dy;
                if (tabSwitchListener != null) {
                    // Called on every scroll callback, not only when scrolling stops.
                    tabSwitchListener.onTabSwitch(scrollOffset);
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    public void refreshAdapter() {
        // Redraws the current rows without fetching, for items changed in place.
        mAdapter.notifyDataSetChanged();
    }

    /** Loads the posts again. */
    public void refresh() {
        // Missing arguments or a missing uid send 0.
        long uid = getArguments() == null ? 0 : getArguments().getLong("uid", 0);
        Map<String, Object> params = new RequestParams.Builder().put("uid", uid).build(mContext);
        // bindToLifecycle ties the request to the fragment's lifecycle, so onSuccess does not run
        // after the matching teardown.
        ApiClient.getInstance().subscribe(ApiClient.getInstance()
                        .get(USER_POSTS, params, new ResponseParser<>(List.class, UGCBean.class))
                        .compose(bindToLifecycle()),
                new ResponseCallback<List<UGCBean>>() {
                    @Override
                    public void onSuccess(List<UGCBean> data) {
                        // Replaces the whole list each time; nothing is appended.
                        mAdapter.setNewData(data);
                    }
                });
    }
}
