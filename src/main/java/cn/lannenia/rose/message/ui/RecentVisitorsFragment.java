/*
 * Shows recent profile visitors as a paged list from the RECENT_VISITORS endpoint. When the VIP
 * limit is enabled and the account is not VIP (noAuthority), paging stops after the first
 * response, a non-empty list wraps its height, and a panel shows a count of hidden visitors with a
 * look-more action. VipChangedEvent recomputes noAuthority and reloads page 1. Tapping a row opens
 * that visitor's profile, and look-more opens the VIP purchase route.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.base.BasePresenter;
import app.core.base.mvp.ui.list.BaseListFragment;
import app.core.base.mvp.presenter.ListPresenter;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.common.text.LinkTextBuilder;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.main.event.VipChangedEvent;
import app.core.main.factory.PresenterFactory;
import app.core.main.message.ViewHolderBinder;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RecentVisitor;
import cn.lannenia.rose.bean.RecentVisitorsPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;

import d.g.a.a.ChatParamsBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentVisitorsFragment extends BaseListFragment<BasePresenter, Object, RecentVisitor, DefaultViewHolder> {
    public View mNoAuthorityView;
    public TextView mTvNoShowTitle;

    // Set when the user may only see part of the visitors
    public boolean noAuthority = false;
    /**
     * Created in onActivityCreated and needed by every loadPage call.
     */
    public ListPresenter requestHelper = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestHelper = new ListPresenter(mContext, this);
        startRefresh();
        // Page 1 is requested with refresh=false, so renderPage runs for it and sets up the panel
        // and the height.
        loadPage(1, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recent_visitors;
    }

    @Override
    public BasePresenter createPresenter() {
        return PresenterFactory.create(mContext);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        updateNoAuthority();
        // Paired with the unregister in onDestroy, so the subscription lasts for the fragment's
        // lifetime instead of only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseQuickAdapter<RecentVisitor, DefaultViewHolder> createAdapter() {
        return new RecentVisitorAdapter();
    }

    @Override
    public void onLoadData(boolean isRefresh, int page, boolean isLoadedAll) {
        loadPage(page, isRefresh);
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A null item skips routing.
        RecentVisitor item = (RecentVisitor) getItemAt(position);
        if (item != null) {
            AnalyticsUtils.route("/me/info", ChatParamsBuilder.forUser(item.uid));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVip(VipChangedEvent event) {
        updateNoAuthority();
        // noAuthority is recomputed before the reload, so the new page already uses the new paging
        // and panel rules.
        loadPage(1, false);
    }

    public final void updateNoAuthority() {
        // Example: limit enabled with a non-VIP account gives true, while a VIP account or a
        // disabled limit gives false.
        noAuthority = AccountUtils.isVipLimitEnabled() && !AccountUtils.isVip();
    }

    public static class RecentVisitorAdapter extends BaseQuickAdapter<RecentVisitor, DefaultViewHolder> {

        public RecentVisitorAdapter() {
            super(R.layout.item_sec_visitors);
        }

        @Override
        public void convert(DefaultViewHolder helper, RecentVisitor item) {
            ViewHolderBinder.bindVisitor(helper, item);
        }
    }

    public final void loadPage(final int page, final boolean refresh) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("page", page);
        Map<String, Object> params = builder.build(mContext);
        // The response is parsed as a RecentVisitorsPageBean, which carries visitors, has_next and
        // not_showing_num.
        requestHelper.subscribe(HttpClient.getInstance().request(ApiUrls.RECENT_VISITORS, params, new JsonRequestType(RecentVisitorsPageBean.class)), new ApiCallback<RecentVisitorsPageBean>() {
            @Override
            public void onSuccess(RecentVisitorsPageBean result) {
                if (result != null) {
                    // The panel and the height are recomputed only when refresh is false, so a
                    // refresh keeps the previous panel state.
                    if (!refresh) {
                        renderPage(result);
                    }
                    // Without full access no further pages are loaded
                    setListData(result.visitors, refresh, !noAuthority && result.has_next);
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(ApiError error) {
                showEmptyView();
            }
        });
    }

    public final void renderPage(RecentVisitorsPageBean result) {
        // visible is true only when at least one visitor came back.
        boolean visible = result != null && result.visitors != null && result.visitors.size() > 0;
        if (mContentLayout != null) {
            ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
            // Only a non-empty page without full access wraps its height, and an empty page or
            // full access fills the parent.
            if (!visible || !noAuthority) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mContentLayout.setLayoutParams(params);
        }
        if (visible && noAuthority) {
            CharSequence text;
            // Example: not_showing_num 5 gives a fixed prefix, "5" and a fixed suffix, with
            // color_e02020 set on the builder after the count; 0 or less gives a fixed sentence
            // instead.
            if (result.not_showing_num > 0) {
                LinkTextBuilder builder = new LinkTextBuilder();
                builder.append("\u8fd8\u6709");
                builder.append(String.valueOf(result.not_showing_num));
                builder.setColor(ContextCompat.getColor(mContext, R.color.color_e02020));
                builder.append("\u4e2a\u5f02\u6027\u770b\u8fc7\u4f60");
                text = builder.build();
            } else {
                text = "\u8fd8\u6709\u66f4\u591a\u5f02\u6027\u770b\u8fc7\u4f60";
            }
            mTvNoShowTitle.setText(text);
            mNoAuthorityView.setVisibility(View.VISIBLE);
        } else {
            // The panel is hidden for an empty page or for full access.
            mNoAuthorityView.setVisibility(View.GONE);
        }

    }

    public void clickLookMore() {
        // Opens the VIP purchase route without any extra parameters.
        AnalyticsUtils.route("/me/vip/buy", null);
    }

}
