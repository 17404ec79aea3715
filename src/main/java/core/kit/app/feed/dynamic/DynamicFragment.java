/*
 * Loads the post list once when the view is created and again on each reload, replacing the
 * adapter's data with every response. Only reloads post a RefreshCompleteEvent, with no tip, from
 * the request's onFinish, so the home screen can end its refresh. A tap on a post's comment count
 * opens EmptyActivity with type 2 and the post's id and avatar packed into CommentHostParams.
 */
package core.kit.app.feed.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.main.api.RequestParams;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CommentHostParams;
import cn.lannenia.rose.bean.UGCBean;
import cn.lannenia.rose.home.EmptyActivity;
import cn.lannenia.rose.home.ugc.adapter.UGCAdapter;

import core.kit.app.event.RefreshCompleteEvent;
import core.kit.app.feed.RefreshableFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The home page's "dynamic" feed tab: the posts published on the backend, newest first, as feed
 * cells (UGCAdapter); a post's comment count opens its comments. Each reload is reported as done.
 */
public class DynamicFragment extends RefreshableFragment {
    public static final String UGC_LIST = "/rose/api/ugc/list";

    public UGCAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new UGCAdapter(new ArrayList<>(), false, 0);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            UGCBean post = adapter.getItem(position);
            // Only taps on the comment count act. Taps on other child views are ignored, and so is
            // a position with no item, for which getItem returns null.
            if (post != null && view.getId() == R.id.tv_comment_count) {
                startActivity(new Intent(mContext, EmptyActivity.class).putExtra("type", 2)
                        .putExtra("object", new CommentHostParams(String.valueOf(post.post_id), post.avatar)));
            }
        });
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load does not report, since no refresh is waiting for it.
        load(false);
    }

    @Override
    public void reload() {
        load(true);
    }

    private void load(boolean report) {
        // bindToLifecycle ties the request to this fragment, so a response that arrives after the
        // fragment is destroyed does not reach the adapter.
        ApiClient.getInstance().subscribe(ApiClient.getInstance()
                        .get(UGC_LIST, new RequestParams.Builder().build(mContext), new ResponseParser<>(List.class, UGCBean.class))
                        .compose(bindToLifecycle()),
                new ResponseCallback<List<UGCBean>>() {
                    @Override
                    public void onSuccess(List<UGCBean> posts) {
                        // setNewData replaces all items, so a reload never appends duplicates, and
                        // a null list empties the adapter.
                        adapter.setNewData(posts);
                    }

                    @Override
                    public void onFinish() {
                        // With showTip false and tip null, the refresh ends without a toast.
                        if (report) {
                            EventBus.getDefault().post(new RefreshCompleteEvent(false, null));
                        }
                    }
                });
    }
}
