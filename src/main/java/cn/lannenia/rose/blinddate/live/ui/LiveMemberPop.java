/*
 * Slide-up picker that lets the user choose guests from four member-list tabs and hands the choice
 * to a listener. The constructor inflates the panel hidden, binds its views and builds a ViewPager
 * of four MemberListFragment pages, each given a "type" argument equal to its index. show(roomId,
 * sex) stores the filter, pushes it into every tab, returns to the first tab and slides the panel
 * in. clickOk reads the selected users from the current tab's page and reports them, and dismiss
 * slides the panel out. currentTab is kept in step by the page-change listener and decides both
 * which page is read and which source string is reported.
 */
package cn.lannenia.rose.blinddate.live.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import app.core.common.DensityUtil;
import core.kit.common.pager.TabPagerAdapter;
import core.kit.common.pager.TabPages;
import app.core.common.toast.ToastUtil;
import core.app.main.dating.live.member.MemberListFragment;
import core.app.main.util.indicator.IndicatorHelper;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 选择用户弹框
 */
public class LiveMemberPop {
    /**
     * Pages looked up through the adapter, keyed by tab index; only pages that implement TabPage
     * are stored, so a miss is retried on the next lookup.
     */
    public SparseArray<TabPage> fragmentCache = new SparseArray<>();
    public interface SelectUserListener {
        void onSelectUsers(List<RoomUserInfo> userInfos, String source);
    }

    public interface DismissListener {
        /**
         * 关闭弹框
         */
        void onDismiss();
    }

    public interface TabPage {
        /**
         * 获取选中的成员
         * @return 用户列表
         */
        List<RoomUserInfo> getSelectedUsers();

        /**
         * 显示事件回调
         */
        void onShown();

        /**
         * Receives the room id and sex passed to show, so a page can narrow its list.
         */
        void setFilter(String roomId, String sex);
    }


    public FragmentActivity activity;
    public View view;

    public ViewPager mViewPager;

    public MagicIndicator mMagicIndicator;

    public SelectUserListener selectUserListener;

    public DismissListener dismissListener;

    public TabPages tabs;



    /**
     * Index of the page the ViewPager last reported as selected; starts at 0 to match
     * setCurrentItem(0) in setupTabs.
     */
    public int currentTab = 0;

    public String roomId;
    public String sex;

    public LiveMemberPop(FragmentActivity activity, ViewGroup rootView) {
        this.activity = activity;
        initView(rootView);
    }

    public void clickCancel() {
        dismiss();
    }

    public void clickOk() {
        // Nothing happens when the current page does not exist yet or does not implement TabPage.
        TabPage page = this.getTabFragment(this.currentTab);
        if (page == null) {
            return;
        }
        List<RoomUserInfo> userInfos =  page.getSelectedUsers();

        // A null or empty selection keeps the panel open and shows a toast instead of calling the
        // listener.
        if (userInfos != null && userInfos.size() > 0) {
            if (selectUserListener != null) {
                // The first tab is reported as "room" and all others as "site"; for example,
                // currentTab 2 gives "site".
                String source = (this.currentTab == 0) ? "room" : "site";
                selectUserListener.onSelectUsers(userInfos, source);
            }
            // Dismissal follows a non-empty selection even when no listener is set.
            this.dismiss();
        } else {
            ToastUtil.show(activity, "请选择嘉宾");
        }

    }

    public boolean isShowing() {
        // Visibility only becomes GONE at the end of the slide-out animation, so this still
        // returns true while the panel is sliding away.
        return view.getVisibility() == View.VISIBLE;
    }

    public final void initView(ViewGroup rootView) {
        // Because a parent is passed, inflate attaches the layout to rootView and returns rootView
        // itself, so view, its visibility and its translation all refer to that container.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_live_member_pop, rootView);
        // Binding must come before setupTabs, which needs mViewPager and mMagicIndicator assigned
        // by the generated binding.
        ButterKnife.bind(this, view);
        view.setVisibility(View.GONE);
        this.setupTabs();
    }

    public final TabPage getTabFragment(int position) {
        TabPage fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Relies on the TabPagerAdapter installed by setupTabs; a result that is not a
            // TabPage, including null, leaves the cache untouched.
            Fragment source = ((TabPagerAdapter) mViewPager.getAdapter()).getFragment(position);
            if (source instanceof TabPage) {
                fragment = (TabPage) source;
                fragmentCache.put(position, fragment);
            }
        }
        return fragment;
    }

    /**
     * 初始化顶部标签
     */
    public final void setupTabs() {
        // Order matters: index 0 is the tab that clickOk reports as "room", and each index becomes
        // that page's "type" argument.
        String tabNames[] = {"房间内", "最近活跃", "好友列表", "关注我的"};

        IndicatorHelper.attach(this.activity, this.mMagicIndicator, this.mViewPager, tabNames);

        TabPages.Builder builder = new TabPages.Builder(this.activity);
        builder.addWithArgs(tabNames[0], MemberListFragment.class, createTabArgs(0));
        builder.addWithArgs(tabNames[1], MemberListFragment.class, createTabArgs(1));
        builder.addWithArgs(tabNames[2], MemberListFragment.class, createTabArgs(2));
        builder.addWithArgs(tabNames[3], MemberListFragment.class, createTabArgs(3));
        this.tabs = builder.build();

        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(adapter);
        // Keeping every page within the offscreen limit stops the ViewPager from destroying pages,
        // so the fragments held in fragmentCache stay attached while swiping.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }
        });
        mViewPager.setCurrentItem(0);

    }

    public final int getPopupHeight() {
        int height = view.getHeight();
        if (height == 0) {
            // Before the first layout the height is 0, so the slide distance falls back to the
            // screen height minus 55dp and the status bar height.
            height = MainApplication.getInstance().getScreenHeight() - DensityUtil.dp2px(view.getContext(), 55.0F) - DensityUtil.getStatusBarHeight(view.getContext());
        }
        return height;
    }

    public final Bundle createTabArgs(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", pos);
        return bundle;
    }

    /**
     * Writes the current room id and sex into the given bundle in place; null input returns null.
     */
    public final Bundle addCommonArgs(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.putString("room_id", this.roomId);
        bundle.putString("sex", this.sex);
        return bundle;
    }

    public void show(String roomId, String sex) {
        this.roomId = roomId;
        this.sex = sex;
        this.refreshTabs();

        // Jumping back to tab 0 fires onPageSelected, which resets currentTab; onShown is called
        // directly only when tab 0 was already current.
        if (this.currentTab != 0) {
            this.mViewPager.setCurrentItem(0);
        } else {
            TabPage fragment = this.getTabFragment(0);
            if (fragment != null) {
                fragment.onShown();
            }
        }

        view.setVisibility(View.VISIBLE);
        // Slides the panel from one panel height below its resting place up to 0 over 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{this.getPopupHeight(), 0});
        animator.setDuration(150);
        animator.start();
    }

    public void dismiss() {

        // Slides the panel down by its height; it is hidden only once the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, this.getPopupHeight()});
        animator.setDuration(150);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });


        // The dismiss listener runs at once, before the slide-out finishes.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    /**
     * 刷新每个栏目
     */
    public final void refreshTabs() {
        TabPagerAdapter adapter = (TabPagerAdapter) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        int tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            // Relies on tabs holding at least as many pages as the adapter reports.
            TabPages.Page tab = tabs.get(i);
            Bundle args = tab.args;
            // Updating the stored arguments covers pages created later, while setFilter below
            // updates pages that already exist.
            addCommonArgs(args);

            TabPage fragment = this.getTabFragment(i);
            if (fragment != null) {
                fragment.setFilter(roomId, sex);
            }
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnSelectUserListener(SelectUserListener selectUserListener) {
        this.selectUserListener = selectUserListener;
    }
}
