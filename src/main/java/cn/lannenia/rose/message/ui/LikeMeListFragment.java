/*
 * Paged list of users tied to greetings, in one of two modes chosen by the like_me argument: the
 * likes-me list or the user's own greet list, each loaded from its own endpoint. On the likes-me
 * list, when the VIP limit is enabled and the account is not VIP, the fragment becomes restricted.
 * In that mode it turns off pull-to-refresh and load-more, shows a VIP tip with a count, wraps the
 * content height and sends every tap to the VIP dialog. A VipChangedEvent recomputes the mode and
 * reloads page 1 in place, and each response goes through loadPage into either renderPage or
 * setListData.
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
import app.core.common.stat.EventReporter;
import app.core.common.text.LinkTextBuilder;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.main.event.VipChangedEvent;
import app.core.main.factory.PresenterFactory;
import app.core.main.message.ViewHolderBinder;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;
import app.core.main.vip.dialog.VipDialogHelper;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.rose.bean.LikeMeItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import d.g.a.a.ChatParamsBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeMeListFragment extends BaseListFragment<BasePresenter, Object, LikeMeItem, BaseViewHolder> {
    public TextView mTvTitle;
    public TextView mTvSubTitle;
    public View mLayoutVipTip;
    /**
     * Created in onActivityCreated, and loadPage dereferences it, so no page can be requested
     * before that point.
     */
    public ListPresenter requestHelper = null;
    /**
     * Read from the arguments in onCreate, and stays true when no arguments bundle was set.
     */
    public boolean likeMe = true;
    // When set, only a VIP teaser is shown instead of the full list
    public boolean restricted = false;
    /**
     * Holds the last dialog opened by openVipPage so that onVip can dismiss it.
     */
    public VipDialogHelper vipDialog;


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            likeMe = bundle.getBoolean("like_me");
        }
        // Sets the mode before the list is first set up, so isLoadMoreEnabled already sees the
        // right value.
        refreshRestriction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so VIP events are only delivered
        // while the view exists.
        EventBus.getDefault().register(this);
        requestHelper = new ListPresenter(mContext, this);
        updateVipTipState();
        // Repeated here because the content layout may still be null in onCreate, in which case
        // the earlier call did nothing.
        updateLayoutHeight();
        loadPage(1, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_like_me_list;
    }

    @Override
    public BaseQuickAdapter<LikeMeItem, BaseViewHolder> createAdapter() {
        return new LikeMeAdapter();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // No load-more in restricted mode, so only the single page from renderPage is ever shown.
        return !restricted;
    }

    @Override
    public BasePresenter createPresenter() {
        return PresenterFactory.create(mContext);
    }

    @Override
    public void onLoadData(boolean isRefresh, int page, boolean isLoadedAll) {
        // Forwards the page number tracked by the base list along with its refresh flag.
        loadPage(page, isRefresh);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // In restricted mode every row tap opens the VIP dialog instead of the greet chat.
        if (restricted) {
            openVipPage();
        } else {
            Object obj = adapter.getItem(position);
            if (obj instanceof LikeMeItem) {
                LikeMeItem item = (LikeMeItem) obj;
                // Opens the greet chat route with the item's nickname, avatar, NimId and uid.
                AnalyticsUtils.route("/chat/greet", ChatParamsBuilder.forChat(item.getNickName(), item.getAvatar(), item.getNimId(), item.getUid()));
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Taps on a child view inside a row go to the VIP dialog in restricted mode, and to the
        // user's profile otherwise.
        if (restricted) {
            openVipPage();
        } else {
            Object obj = adapter.getItem(position);
            if (obj instanceof LikeMeItem) {
                LikeMeItem item = (LikeMeItem) obj;
                openProfile(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVip(VipChangedEvent event) {
        if (vipDialog != null) {
            // dismissAllowingStateLoss closes any dialog still showing without throwing if the
            // state has already been saved.
            vipDialog.dismissAllowingStateLoss();
        }
        // Order matters: restricted is recomputed first, so the tip, the refresh switch and the
        // reload's rendering path all use the new value.
        refreshRestriction();
        updateVipTipState();
        loadPage(1, false);
    }

    public void clickOpenVip() {
        openVipPage();
    }

    public final void openProfile(LikeMeItem item) {
        if (item != null) {
            // Routes to the profile page by the item's uid, and a null item skips the route.
            AnalyticsUtils.route("/me/info", ChatParamsBuilder.forUser(item.uid));
        }
        reportViewProfile();
    }

    /**
     * For num > 0 the title is built from a fixed prefix, the count and a fixed suffix, with
     * color_fb5289 set on the builder after the count; 0 or a negative num gives a fixed sentence
     * instead. In both cases the tip layout is made visible.
     */
    public final void showTipTitle(int num) {
        CharSequence text;
        if (num > 0) {
            LinkTextBuilder builder = new LinkTextBuilder();
            builder.append("\u8fd8\u6709");
            builder.append(String.valueOf(num));
            builder.setColor(ContextCompat.getColor(mContext, R.color.color_fb5289));
            builder.append("\u4e2a\u5f02\u6027\u548c\u4f60\u6253\u8fc7\u62db\u547c");
            text = builder.build();
        } else {
            text = "\u968f\u65f6\u67e5\u770b\u6253\u8fc7\u62db\u547c\u7684\u5f02\u6027";
        }
        mTvTitle.setText(text);
        mLayoutVipTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // The tip is shown with count 0 before the base empty view, for both empty results and
        // failed requests.
        showTipTitle(0);
        super.showEmptyView();
    }

    @Override
    public void startRefresh() {
        // Refresh requests are ignored while restricted.
        if (!restricted) {
            super.startRefresh();
        }
    }

    public final void updateVipTipState() {
        // When restricted, the tip is shown and pull-to-refresh is turned off; otherwise the tip
        // is hidden and refresh is turned on. The null checks cover calls made before the views
        // exist.
        if (restricted) {
            if (mLayoutVipTip != null) {
                mLayoutVipTip.setVisibility(View.VISIBLE);
            }
            if (getRefreshLayout() != null) {
                getRefreshLayout().setEnable(false);
            }
        } else {
            if (mLayoutVipTip != null) {
                mLayoutVipTip.setVisibility(View.GONE);
            }
            if (getRefreshLayout() != null) {
                getRefreshLayout().setEnable(true);
            }
        }

    }

    public final void refreshRestriction() {
        // Example: like_me=false always gives false, so the greet list is never limited.
        // like_me=true with the limit enabled and a non-VIP account gives true.
        restricted = likeMe && AccountUtils.isVipLimitEnabled() && !AccountUtils.isVip();
        updateLayoutHeight();
    }

    public final void updateLayoutHeight() {
        // Does nothing until the content layout exists. When restricted, the height wraps the
        // rows; otherwise the list fills its parent.
        if (mContentLayout != null) {
            ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
            if (restricted) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mContentLayout.setLayoutParams(params);
        }
    }

    public final void openVipPage() {
        reportOpenVip();
        // The 4 is passed to VipDialogHelper unchanged, and the returned dialog is kept so onVip
        // can dismiss it.
        vipDialog = VipDialogHelper.show(getParentFragmentManager(), 4);
    }

    public final void reportOpenVip() {
        // Reports only in restricted mode, passing the numeric code and the analytics extras
        // string straight to EventReporter.
        if (restricted) {
            String str = AnalyticsParams.getInstance().getExtras().toString();
            EventReporter.report(mContext, -302L, 3, "", str, "");
        }
    }

    public final void reportViewProfile() {
        if (restricted) {
            String str = AnalyticsParams.getInstance().getExtras().toString();
            EventReporter.report(mContext, -301, 3, "", str, "");
        }
    }

    public final void loadPage(final int page, final boolean refresh) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("page", page);
        Map<String, Object> params = builder.build(mContext);
        // likeMe chooses the endpoint: LIKE_ME_LIST when true, MY_GREET_LIST otherwise.
        String url = likeMe ? ApiUrls.LIKE_ME_LIST : ApiUrls.MY_GREET_LIST;
        // The response is parsed as a BasePageBean of LikeMeItem rows, and the request is
        // subscribed through requestHelper.
        requestHelper.subscribe(HttpClient.getInstance().request(url, params, new JsonRequestType(BasePageBean.class, LikeMeItem.class)), new ApiCallback<BasePageBean<LikeMeItem>>() {
            @Override
            public void onSuccess(BasePageBean<LikeMeItem> result) {
                if (result != null) {
                    // restricted is read when the response arrives, so a VIP change that happens
                    // while the request is in flight already applies to this result.
                    if (restricted) {
                        renderPage(result);
                    } else {
                        // has_next decides whether the base list keeps offering further pages.
                        setListData(result.content, refresh, result.has_next);
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failed request ends in the same empty view as a null body.
                showEmptyView();
            }
        });
    }

    public class LikeMeAdapter extends BaseQuickAdapter<LikeMeItem, BaseViewHolder> {

        public LikeMeAdapter() {
            super(R.layout.item_like_me_list);
        }

        @Override
        public void convert(BaseViewHolder helper, LikeMeItem item) {
            // The visibility of iv_vip_like follows likeMe, so the likes-me list and the greet
            // list show it differently.
            helper.setGone(R.id.iv_vip_like, likeMe);
            ViewHolderBinder.bindLikeMe(helper, item);
        }
    }

    // Restricted mode: show the teaser title with the total count and a single locked page
    public final void renderPage(BasePageBean<LikeMeItem> result) {
        if (result == null) {
            showEmptyView();
            return;
        }
        // An empty page counts as empty rather than as a locked page with a count of zero.
        if (result.content == null || result.content.size() == 0) {
            showEmptyView();
            return;
        }
        // The title uses result.total rather than the number of rows received.
        showTipTitle(result.total);
        // refresh=true replaces the rows and hasNext=false stops paging, so each reload shows
        // exactly this one page.
        setListData(result.content, true, false);
    }
}
