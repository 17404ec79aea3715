/*
 * Builds the home screen: a sideways strip of recommended rooms above a three-tab pager, whose
 * first two tabs are FeedFragment pages and whose third is a DynamicFragment page.
 * onActivityCreated wires the tabs, the strip and pull-to-refresh, then loads the strip and the
 * info tips from the server, and the tips are pushed into the FeedFragment tabs. A pull refresh
 * reloads both requests and the current tab and posts RefreshRequestEvent. EventBus events coming
 * back stop the spinner, show a tip toast, or reload the strip or tips, while exposure, click and
 * page start/end events are reported along the way.
 */
package cn.lannenia.rose.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.InfoTipsBean;
import cn.lannenia.rose.bean.RecommendBean;
import cn.lannenia.rose.home.recom.TopRecomAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import lib.core.app.event.ProfileRefreshEvent;
import core.kit.app.event.RefreshCompleteEvent;
import core.kit.app.event.RefreshRequestEvent;
import core.kit.app.event.TopRecomRefreshEvent;
import core.kit.app.feed.RefreshableFragment;
import core.kit.app.feed.dynamic.DynamicFragment;
import core.kit.app.feed.recommend.FeedFragment;
import core.kit.app.home.Refreshable;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;
import core.kit.app.util.tab.TabIndicators;
import app.core.base.fragment.BaseFragment;
import lib.core.common.ColorUtil;
import common.base.util.DensityUtils;
import core.kit.common.NavBarUtils;
import core.app.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import core.kit.common.pager.TabPagerAdapter;
import core.kit.common.pager.TabPages;
import app.core.common.stat.EventReporter;
import core.kit.common.stats.ScrollTracker;
import app.core.common.toast.ToastUtil;

import java.util.List;
import java.util.Map;

import d.g.a.a.ChatParamsBuilder;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, Refreshable {

    public PullRefreshLayout mPullRefreshLayout;

    public RecyclerView mTopRecom;

    public MagicIndicator mIndicator;

    public ViewPager mViewPager;

    public AppBarLayout mAppBarLayout;

    public TopRecomAdapter topRecomAdapter;
    // index of the tab that carries the red dot / badge
    public int tabIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events from view creation until the fragment itself is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String[] tabTitles = new String[]{"推荐", "同城", "动态"};
        // Points the badge at the third tab, the dynamic page, whose red dot onPageSelected hides
        // when that page is picked.
        tabIndex = 2;
        // The same title array feeds the indicator and the pages, so titles and pages share one
        // order.
        TabIndicators.setup(getContext(), mIndicator, mViewPager, tabTitles);
        TabPages.Builder builder = new TabPages.Builder(getContext());
        Bundle recomBundle = new Bundle();
        // The "type" argument tells the two FeedFragment tabs apart: 0 for the first tab and 1 for
        // the second.
        recomBundle.putInt("type", 0);
        builder.addWithArgs(tabTitles[0], FeedFragment.class, recomBundle);

        Bundle cityBundle = new Bundle();
        cityBundle.putInt("type", 1);
        builder.addWithArgs(tabTitles[1], FeedFragment.class, cityBundle);
        builder.add(tabTitles[2], DynamicFragment.class);

        TabPages tabPages = builder.build();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabPages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the third page clears its red dot, which setTabBadge is how it gets
                // shown.
                if (position == 2) {
                    hideTabRedDot();
                }
                // Each selection is reported as a click on the tab, using the same tab names as
                // the three exposures sent just below.
                if (position == 0) {
                    trackTab(false, "recommend");
                } else if (position == 1) {
                    trackTab(false, "samecity");
                } else if (position == 2) {
                    trackTab(false, "dynamic");
                }
            }
        });
        // Exposure for all three tabs is reported once at setup, whether or not they are ever
        // opened.
        trackTab(true, "recommend");
        trackTab(true, "samecity");
        trackTab(true, "dynamic");

        topRecomAdapter = new TopRecomAdapter(R.layout.item_top_recom);
        topRecomAdapter.setOnItemClickListener(this);
        // The footer is added only when a context exists; without one the strip has no footer, but
        // the adapter is still attached.
        if (getContext() != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View footView = inflater.inflate(R.layout.item_top_recom_foot, mTopRecom, false);
            // Tapping the footer navigates to the main route and reports the click through the
            // footer's stats layout when its root is an ETADLayout.
            footView.setOnClickListener(view -> {
                AnalyticsUtils.navigate("/main/main", ChatParamsBuilder.build(1));
                ETADLayout etadLayout = footView.findViewById(R.id.root);
                if (etadLayout != null) {
                    etadLayout.reportClick();
                }
            });
            ETADLayout etadLayout = footView.findViewById(R.id.root);
            if (etadLayout != null) {
                etadLayout.setStatsData("", "", AnalyticsParams.builder().build().toString());
                etadLayout.setStatsIds(-1L, 1, 0);
            }
            // The footer is laid out horizontally so it follows the last item in the sideways
            // strip.
            topRecomAdapter.addFooterView(footView, -1, LinearLayout.HORIZONTAL);

        }
        mTopRecom.setAdapter(topRecomAdapter);
        mTopRecom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible items are reported only when scrolling stops, across the full screen
                // width, so no reports are sent during a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollTracker.reportVisibleItems(recyclerView, 0, DensityUtils.getScreenWidth(getContext()));
                }
            }
        });
        mPullRefreshLayout.setLoadMoreEnable(false);
        // A pull refresh reloads the strip, the current tab and the tips, and posts
        // RefreshRequestEvent; the spinner stops only when onRefreshCompele receives a
        // RefreshCompleteEvent.
        mPullRefreshLayout.setOnRefreshListener(() -> {
            loadRecommend();
            reloadCurrentChild();
            loadInfoTips();
            EventBus.getDefault().post(new RefreshRequestEvent());
        });
        loadRecommend();
        loadInfoTips();
    }

    public final void trackTab(boolean isOpen, String tab) {
        ParamsBuilder builder = AnalyticsParams.builder();
        builder.put("tab", tab);
        String params = builder.build().toString();
        // A true isOpen sends an exposure and a false one sends a click, both under the same id
        // with the tab name in the params.
        if (isOpen) {
            EventReporter.reportExposure(mContext, -3L, 1, "", params);
        } else {
            EventReporter.reportClick(mContext, -3L, 1, "", params, "");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with reportPageEnd in onPause, so each stretch of time the page is shown is
        // reported as one start and one end.
        EventReporter.reportPageStart(this, -1L, 1, "", getTrackParams().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventReporter.reportPageEnd(this, -1, 1, "", getTrackParams().toString());
    }

    /**
     * Returns analytics params with no extra keys added here.
     */
    public final JSONObject getTrackParams() {
        ParamsBuilder paramsBuilder = AnalyticsParams.builder();
        return paramsBuilder.build();
    }

    /**
     * Calls reload on the tab shown now, only when its fragment is a RefreshableFragment, and
     * leaves the other tabs alone.
     */
    public final void reloadCurrentChild() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof TabPagerAdapter) {
            Fragment fragment = ((TabPagerAdapter) adapter).getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).reload();
            }
        }
    }

    public final void loadRecommend() {
        Map<String, Object> params = new RequestParams.CommonParamsBuilder().build(getActivity());
        HttpClient httpClient = HttpClient.getInstance();
        // bindUntilEvent ends the request stream when the view is destroyed, so a late reply does
        // not reach a torn-down view; the callback still null-checks views.
        httpClient.execute(httpClient.request(ApiUrls.TOP_RECOMMEND_URL, params, new JsonRequestType(List.class, RecommendBean.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<List<RecommendBean>>() {
                    @Override
                    public void onSuccess(List<RecommendBean> result) {
                        // An empty or null list hides the strip. For example, 0 items gives GONE
                        // and replaces the data with the empty list, while null hides the strip
                        // but keeps the old items in the adapter.
                        boolean show = (result != null && result.size() > 0);
                        if (mTopRecom != null) {
                            mTopRecom.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                        if (topRecomAdapter != null && result != null) {
                            topRecomAdapter.replaceData(result);
                            ColorUtil.update(mTopRecom, true);
                        }
                    }
                });
    }

    public final void loadInfoTips() {
        Map<String, Object> params = new RequestParams.CommonParamsBuilder().build(getActivity());
        HttpClient httpClient = HttpClient.getInstance();
        // Same request flow as loadRecommend, but an error also reaches setInfoTips, with null.
        httpClient.execute(httpClient.request(ApiUrls.INFO_TIPS_URL, params, new JsonRequestType(InfoTipsBean.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<InfoTipsBean>() {
                    @Override
                    public void onSuccess(InfoTipsBean result) {
                        setInfoTips(result);
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        // On failure the feed tabs are still called, but with null in place of
                        // tips.
                        setInfoTips(null);
                    }
                });
    }

    public final void setInfoTips(InfoTipsBean tipsBean) {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof TabPagerAdapter) {
            TabPagerAdapter tabPagerAdapter = (TabPagerAdapter) adapter;
            int size = tabPagerAdapter.getCount();
            // Hands the same tips to every page whose fragment is a FeedFragment, so with the tabs
            // set up here the two feed tabs get them and the DynamicFragment tab is skipped; a
            // page whose fragment is null fails the instanceof test and is skipped too.
            for (int i = 0; i < size; i++) {
                Fragment fragment = tabPagerAdapter.getFragment(i);
                if (fragment instanceof FeedFragment) {
                    ((FeedFragment) fragment).setInfoTips(tipsBean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(ProfileRefreshEvent profileRefreshEvent) {
        loadInfoTips();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj instanceof RecommendBean) {
            AnalyticsUtils.openRoom(mContext, ((RecommendBean) obj).room_id, 3);
            ETADLayout etadLayout = view.findViewById(R.id.root);
            if (etadLayout != null) {
                etadLayout.reportClick();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCompele(RefreshCompleteEvent event) {
        // The view may already be gone when the event arrives, hence the null check before both
        // spinners are stopped.
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.stopRefresh();
            mPullRefreshLayout.stopLoadMore();
        }
        // The toast shows only when the event asks for a tip and its text is not empty.
        if (event.shouldShowTip()) {
            if (!TextUtils.isEmpty(event.getTip())) {
                showTipToast(event.getTip());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTopRecom(TopRecomRefreshEvent event) {
        loadRecommend();
    }

    /**
     * Builds a custom toast view with white 14dp text centred in a fixed-size box on the toast
     * background.
     */
    public final void showTipToast(String content) {
        TextView textView = new TextView(mContext);
        textView.setText(content);
        textView.setWidth(getResources().getDimensionPixelSize(R.dimen.x100));
        textView.setHeight(getResources().getDimensionPixelSize(R.dimen.x28));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_toat_bg);
        // setBackground exists from API 16 (JELLY_BEAN), and older versions use
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        textView.setGravity(Gravity.CENTER);
        // The offset from the top is 70dp, and it grows to 80dp on devices without a navigation
        // bar.
        int offset = DensityUtils.dp2px(mContext, 70.0f);
        if (!NavBarUtils.hasNavBar(mContext)) {
            offset += DensityUtils.dp2px(mContext, 10.0f);
        }
        ToastUtil.showView(mContext, textView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, offset);
    }

    /**
     * Type 0 with an empty title restores the plain tab, and any other input puts a custom view on
     * the tab at tabIndex. For example, type 1 with "" shows only the red dot, type 0 with "New"
     * shows only the title, and type 1 with "New" shows both.
     */
    public void setTabBadge(int type, String title) {
        if (mIndicator != null) {
            if (type == 0 && TextUtils.isEmpty(title)) {
                TabIndicators.resetTab(mIndicator, tabIndex);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_dim_indiator, null, false);
                if (type != 0) {
                    view.findViewById(R.id.iv_invite_red_point).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(title)) {
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_invite_title);
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                TabIndicators.setTabView(mContext, mIndicator, tabIndex, view);
            }
        }
    }

    /**
     * Hides only the red dot in the tab's current view, so a title set by setTabBadge stays
     * visible.
     */
    public void hideTabRedDot() {
        if (mIndicator != null) {
            View tabView = TabIndicators.getTabView(mIndicator, tabIndex);
            if (tabView != null) {
                View redDot = tabView.findViewById(R.id.iv_invite_red_point);
                if (redDot != null) {
                    redDot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void refreshHome() {
        // The null check covers the case of no bound views, and then nothing happens.
        if (mPullRefreshLayout != null) {
            // Expanding the app bar without animation brings the strip and tabs back into view
            // before the refresh starts.
            mAppBarLayout.setExpanded(true, false);
            refreshCurrentChild();
            mPullRefreshLayout.startRefresh();
        }
    }

    /**
     * Works like reloadCurrentChild, but calls refresh instead of reload on the shown tab.
     */
    public final void refreshCurrentChild() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof TabPagerAdapter) {
            Fragment fragment = ((TabPagerAdapter) adapter).getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).refresh();
            }
        }
    }
}
