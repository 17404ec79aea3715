/*
 * The screen is a single list fed by one of two GET requests, chosen in onCreate by whether a
 * positive trend_id came in. Both answers funnel into show, which replaces the adapter data and
 * toggles the empty text, while Shown's onError writes the error into that same text. Taps on card
 * children are dispatched by view id: praise and unlock go through update, which posts and swaps
 * the answered trend into the tapped position, and the action goes through act, which marks every
 * shown card by the same author as picked up.
 */
package cn.lannenia.maybe.trend.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.dialog.GiftDialogs;
import app.config.AppConfig;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;
import app.relation.RelationService;
import app.trend.provider.TrendListProvider;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.UnlockDataBean;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import ext.router.core.params.RouteParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The recommended trends ("/trend/trend_recommend"), newest first, as trend cards; a card (or its
 * comment count) opens its detail. Given a "trend_id" ("/trend/trend_detail") it shows that one
 * trend. The author's avatar opens their profile; praise toggles the viewer's praise, the lock
 * unlocks a paid trend's media for coins, the action picks the author up (then chats), more offers
 * the report.
 */
@Route(path = "/trend/trend_recommend")
public class TrendListActivity extends BaseActivity {
    /**
     * Recommend and detail are fetched with GET in onCreate; praise and unlock are POSTed through
     * update.
     */
    public static final String TREND_RECOMMEND = "/api/trend/recommend_list";
    public static final String TREND_DETAIL = "/api/trend/detail";
    public static final String TREND_PRAISE = "/api/trend/praise";
    public static final String TREND_UNLOCK = "/api/trend/unlock";

    /** Trend cards (TrendListProvider). */
    public static class TrendAdapter extends MultipleItemRvAdapter<TrendBean, DefaultViewHolder> {
        /**
         * Starts empty, and the cards arrive through replaceData in show; finishInitialize follows
         * the super call so that registerItemProvider's provider is registered before any row is
         * bound.
         */
        public TrendAdapter() {
            super(new ArrayList<>());
            finishInitialize();
        }

        @Override
        protected int getViewType(TrendBean item) {
            // Every item answers the same type, so all trends are drawn by the single provider
            // registered below.
            return 100;
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(new TrendListProvider());
        }
    }

    public final TrendAdapter adapter = new TrendAdapter();
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_list);
        // Defaults to 0 when the extra is absent; any positive id switches to detail mode, with
        // the detail title, one fetched trend and no card-to-detail navigation.
        long trendId = getIntent().getLongExtra("trend_id", 0);
        ((TextView) findViewById(R.id.tv_trend_title)).setText(trendId > 0 ? R.string.trend_detail_title
                : R.string.trend_recommend_title);
        emptyView = findViewById(R.id.tv_trend_empty);
        RecyclerView list = findViewById(R.id.rv_trends);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // One listener serves every card child and is dispatched by the id of the tapped view; a
        // position no longer in the list yields null and the tap is ignored.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            TrendBean trend = adapter.getItem(position);
            if (trend == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.avatar_view || id == R.id.cs_user) {
                Navigator.navigate("/me/info", RouteParams.forUser(trend.uid));
            } else if ((id == R.id.cs_root || id == R.id.tv_comment_count) && trendId <= 0) {
                Navigator.navigate("/trend/trend_detail", RouteParams.forTrend(trend.id));
            } else if (id == R.id.cs_praise) {
                // The status sent is the opposite of the current is_praise: 1 to praise, 0 to
                // withdraw the praise.
                update(TREND_PRAISE, new ApiRequest.RequestParamsBuilder().put("trend_id", trend.id)
                        .put("status", trend.is_praise ? 0 : 1), position);
            } else if (id == R.id.iv_unlock) {
                update(TREND_UNLOCK, new ApiRequest.RequestParamsBuilder().put("trend_id", trend.id), position);
            } else if ((id == R.id.iv_action || id == R.id.lottie_view_action) && trend.relation != null) {
                act(trend);
            } else if (id == R.id.iv_more && trend.uid != AppConfig.getUid()) {
                BottomDialog menu = new BottomDialog(this);
                menu.addItem("举报", v -> ReportDialog.show(System.currentTimeMillis(), getSupportFragmentManager(),
                        String.valueOf(trend.uid), "User"));
                menu.addItem("取消", true, null);
                menu.show();
            }
        });
        // Both branches end in show, with the detail wrapped as a one-item list; a null answer
        // becomes an empty list so that show's isEmpty check can run.
        if (trendId > 0) {
            LifecycleRequestHelper.execute(this, ApiClient.getInstance().get(TREND_DETAIL,
                    new ApiRequest.RequestParamsBuilder().put("trend_id", trendId).build(this),
                    new ResponseType<>(TrendBean.class)), new Shown<TrendBean>() {
                @Override
                public void onSuccess(TrendBean trend) {
                    show(trend == null ? Collections.emptyList() : Collections.singletonList(trend));
                }
            });
        } else {
            LifecycleRequestHelper.execute(this, ApiClient.getInstance().get(TREND_RECOMMEND,
                    new ApiRequest.RequestParamsBuilder().build(this),
                    new ResponseType<List<TrendBean>>(List.class, TrendBean.class)), new Shown<List<TrendBean>>() {
                @Override
                public void onSuccess(List<TrendBean> trends) {
                    show(trends == null ? Collections.emptyList() : trends);
                }
            });
        }
    }

    /** A failed load shows the server's message in place of the list. */
    private abstract class Shown<T> extends ResponseCallback<T> {
        @Override
        public void onError(ApiError e) {
            // Falls back to the generic network text when there is no error or the error carries
            // no message.
            emptyView.setText(e == null || TextUtils.isEmpty(e.getMessage()) ? getString(R.string.net_error) : e.getMessage());
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Asks path about the trend at position and shows the trend it answers; short of coins, the recharge dialog opens. */
    private void update(String path, ApiRequest.RequestParamsBuilder params, int position) {
        // Posted with an empty header map; on success the answered trend replaces the card at the
        // same position, so the server's version of that trend shows without reloading the list.
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().post(path, params.build(this),
                new HashMap<String, Object>(), new ResponseType<>(TrendBean.class)), new ResponseCallback<TrendBean>() {
            @Override
            public void onSuccess(TrendBean trend) {
                adapter.setData(position, trend);
            }

            @Override
            public void onError(ApiError e) {
                ToastUtil.show(TrendListActivity.this, e == null ? getString(R.string.net_error) : e.getMessage());
                // Only this code also opens the gift dialogs after the toast; every other error
                // just shows the toast.
                if (e != null && e.getCode() == 6600) {
                    GiftDialogs.show(getSupportFragmentManager());
                }
            }
        });
    }

    /** The author's chat once picked up; else picks the author up, and their cards turn to chat. */
    private void act(TrendBean trend) {
        // Once the author is picked up, the action goes straight to a chat with them and sends no
        // request.
        if (trend.relation.pick_up) {
            Navigator.startChat(trend.nick, trend.avatar, "", trend.uid);
            return;
        }
        RelationService.requestPickUp(this, trend.uid, "TREND", this, new ResponseCallback<UnlockDataBean>() {
            @Override
            public void onSuccess(UnlockDataBean result) {
                ToastUtil.showToastRes(TrendListActivity.this, R.string.pickup_success);
                // Every card by the same author is updated, not only the tapped one, so their
                // action buttons agree; cards without relation data are skipped.
                for (TrendBean shown : adapter.getData()) {
                    if (shown.uid == trend.uid && shown.relation != null) {
                        shown.relation.pick_up = true;
                    }
                }
                // A full refresh, because the updated cards may sit anywhere in the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError e) {
                ToastUtil.show(TrendListActivity.this, e == null ? getString(R.string.pickup_failed_retry) : e.getMessage());
            }
        });
    }

    private void show(List<TrendBean> trends) {
        // The empty text is reset here because Shown.onError may have replaced it with an error
        // message.
        adapter.replaceData(trends);
        emptyView.setText(R.string.trend_list_empty);
        emptyView.setVisibility(trends.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
