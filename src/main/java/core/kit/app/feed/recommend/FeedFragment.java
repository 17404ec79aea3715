/*
 * Shows a tip text above a list of recommended users, fetched from RecommendUtils.RECOMMEND_LIST
 * with the page type taken from the fragment arguments. The first load runs once the view is
 * created. reload, the RefreshableFragment hook, runs the same request and also posts a
 * RefreshCompleteEvent on EventBus when the request ends. Tips can arrive before or after the view
 * exists: setInfoTips stores them, and showTips applies them whenever tipView is present. Tapping
 * a row routes to that user's profile page.
 */
package core.kit.app.feed.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.CommonParams;
import app.core.main.recommend.RecommendUtils;
import ext.router.core.params.RouteParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.InfoTipsBean;
import cn.lannenia.rose.bean.RecommendUser;
import cn.lannenia.rose.home.recom.RecommendAdapter;

import com.trello.rxlifecycle3.android.FragmentEvent;

import core.kit.app.event.RefreshCompleteEvent;
import core.kit.app.feed.RefreshableFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A home feed page (arg "type": 0 recommend, 1 same city): the users the backend recommends
 * (RecommendUtils.RECOMMEND_LIST), under the profile tip the home page hands it. A tap opens the
 * user's profile; each reload is reported as done.
 */
public class FeedFragment extends RefreshableFragment {
    /**
     * Null until onCreateView runs; showTips does nothing while it is null.
     */
    private TextView tipView;
    /**
     * Kept in the fragment, not the view, so onCreateView can show it again after the view is
     * recreated.
     */
    private InfoTipsBean tips;
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(inflater.getContext());
        root.addView(tipView);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecommendAdapter(R.layout.item_recommend_user);
        // getItem can answer null for a position outside the data, and the tap then does nothing.
        adapter.setOnItemClickListener((a, view, position) -> {
            RecommendUser user = adapter.getItem(position);
            if (user != null) {
                AnalyticsUtils.route("/me/info", RouteParams.forUser(user.uid));
            }
        });
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies tips that setInfoTips stored before the view existed.
        showTips();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false, so no RefreshCompleteEvent is posted for it.
        load(false);
    }

    /** The tip shown on top of the feed; null hides it. */
    public void setInfoTips(InfoTipsBean tips) {
        this.tips = tips;
        showTips();
    }

    public InfoTipsBean getInfoTips() {
        return tips;
    }

    private void showTips() {
        if (tipView == null) {
            return;
        }
        // A tip counts only when its content is non-empty. A null tip or empty content clears the
        // text and removes the row from the layout.
        boolean show = tips != null && !TextUtils.isEmpty(tips.content);
        tipView.setText(show ? tips.content : "");
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void load(boolean report) {
        // With no arguments, or no "type" key, the request asks for type 0.
        int type = getArguments() == null ? 0 : getArguments().getInt("type", 0);
        java.util.Map<String, Object> params = new CommonParams.Builder().build(mContext);
        params.put("type", type);
        HttpClient client = HttpClient.getInstance();
        // bindUntilEvent ties the request to the view, so a response that arrives after
        // DESTROY_VIEW no longer reaches these callbacks.
        client.execute(client.request(RecommendUtils.RECOMMEND_LIST, params,
                new JsonRequestType(List.class, RecommendUser.class)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<List<RecommendUser>>() {
                    @Override
                    public void onSuccess(List<RecommendUser> users) {
                        // A null list leaves the rows already shown unchanged.
                        if (users != null && adapter != null) {
                            adapter.replaceData(users);
                        }
                        // Only reloads report, and the event is posted after the data is replaced.
                        if (report) {
                            EventBus.getDefault().post(new RefreshCompleteEvent(false, null));
                        }
                    }

                    @Override
                    public void onError(app.core.common.net.error.ApiError error) {
                        // The event is posted on failure too, so whoever waits for the refresh is
                        // told it ended either way; the list keeps its old rows.
                        super.onError(error);
                        if (report) {
                            EventBus.getDefault().post(new RefreshCompleteEvent(false, null));
                        }
                    }
                });
    }

    @Override
    public void reload() {
        // Same request as the first load, except that its end is reported.
        load(true);
    }
}
