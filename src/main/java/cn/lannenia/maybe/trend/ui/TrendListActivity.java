package cn.lannenia.maybe.trend.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;
import app.trend.provider.TrendListProvider;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import ext.router.core.params.RouteParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recommended trends ("/trend/trend_recommend"), newest first, as trend cards; a card opens
 * its detail. Given a "trend_id" ("/trend/trend_detail") it shows that one trend. The author's
 * avatar opens their profile.
 */
@Route(path = "/trend/trend_recommend")
public class TrendListActivity extends BaseActivity {
    public static final String TREND_RECOMMEND = "/api/trend/recommend_list";
    public static final String TREND_DETAIL = "/api/trend/detail";

    /** Trend cards (TrendListProvider). */
    public static class TrendAdapter extends MultipleItemRvAdapter<TrendBean, DefaultViewHolder> {
        public TrendAdapter() {
            super(new ArrayList<>());
            finishInitialize();
        }

        @Override
        protected int getViewType(TrendBean item) {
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
        long trendId = getIntent().getLongExtra("trend_id", 0);
        ((TextView) findViewById(R.id.tv_trend_title)).setText(trendId > 0 ? R.string.trend_detail_title
                : R.string.trend_recommend_title);
        emptyView = findViewById(R.id.tv_trend_empty);
        RecyclerView list = findViewById(R.id.rv_trends);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            TrendBean trend = adapter.getItem(position);
            if (trend == null) {
                return;
            }
            if (view.getId() == R.id.avatar_view || view.getId() == R.id.cs_user) {
                Navigator.navigate("/me/info", RouteParams.forUser(trend.uid));
            } else if (view.getId() == R.id.cs_root && trendId <= 0) {
                Navigator.navigate("/trend/trend_detail", RouteParams.forTrend(trend.id));
            }
        });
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
            emptyView.setText(e == null || TextUtils.isEmpty(e.getMessage()) ? getString(R.string.net_error) : e.getMessage());
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void show(List<TrendBean> trends) {
        adapter.replaceData(trends);
        emptyView.setText(R.string.trend_list_empty);
        emptyView.setVisibility(trends.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
