package app.message.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.base.fragment.BaseFragment;
import app.core.common.JsonObjectBuilder;
import app.core.common.stat.EventReporter;
import shared.core.common.indicator.helper.IndicatorBinder;
import app.config.AppConfig;
import app.message.record.AvChatListFragment;
import app.message.record.InteractListFragment;
import app.binding.BadgeBinding;
import app.binding.TabFragmentBinding;
import app.friend.startarget.StarTargetFragment;

import cn.lannenia.rose.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab page for the message lists. tabTitles and tabKeys are parallel lists whose index is the
 * pager position.
 */
public class MessageTabFragment extends BaseFragment {

    public TabFragmentBinding binding;
    public List<String> tabTitles;
    public List<String> tabKeys;
    public int currentTab = 0;
    public String currentTabKey;
    public int pendingUnread;

    public StarTargetFragment starFragment;
    public StarTargetFragment intimateFragment;

    public AvChatListFragment avChatFragment;
    public InteractListFragment interactFragment;

    @Override
    public int getLayoutId() {
        // onCreateView below inflates the binding itself.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = TabFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabTitles = new ArrayList<>();
        tabKeys = new ArrayList<>();
        tabTitles.add("互动过");
        tabKeys.add("INTERACT");
        tabTitles.add("密友");
        tabKeys.add("INTIMATE");
        tabTitles.add("星标");
        tabKeys.add("STAR");
        tabTitles.add("通话记录");
        tabKeys.add("AV_CHAT");

        binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // A limit equal to the tab count keeps every page alive, so the adapter's cached fragments
        // stay attached.
        binding.viewPager.setOffscreenPageLimit(tabTitles.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The end event must go out for the old tab before currentTab changes.
                trackTab(currentTab, false);
                currentTab = position;
                currentTabKey = tabKeys.get(position);
                trackTab(currentTab, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        IndicatorBinder.setup(context,
                binding.indicator,
                binding.viewPager,
                tabTitles,
                R.color.color_333333,
                R.color.color_ff3543,
                R.color.color_white,
                R.color.color_ff4747_20);
        // Re-applies the selected tab and any unread count that arrived before the view existed.
        binding.viewPager.setCurrentItem(currentTab);
        setUnreadCount(pendingUnread);
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        trackTab(currentTab, false);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        trackTab(currentTab, true);
        if (interactFragment != null && interactFragment.isVisible()) {
            interactFragment.onTabVisible();
        }
    }

    public void notifyHidden() {
        if (interactFragment != null && interactFragment.isVisible()) {
            interactFragment.onTabHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Negative positions are ignored. The start event reports sex "2" for user sex 0 and "1"
     * otherwise, along with the tab title.
     */
    public void trackTab(int position, boolean pageStart) {
        if (position < 0) {
            return;
        }
        if (pageStart) {
            JsonObjectBuilder builder = JsonObjectBuilder.create();
            builder.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
            builder.put("tab", tabTitles.get(position));
            EventReporter.onPageStart(this, -10, 5,
                    "", builder.build().toString());
        } else {
            EventReporter.onPageEnd(this, -10, 5);
        }
    }

    public void setUnreadCount(int unreadCount) {
        // The count is stored first, so a call made before onViewCreated (while tabKeys is null)
        // is applied later.
        pendingUnread = unreadCount;
        if (tabKeys == null) {
            return;
        }
        // The badge sits on the INTERACT tab and is located by key, so reordering the tabs keeps
        // it on the right tab.
        int position = tabKeys.indexOf("INTERACT");
        if (position < 0) {
            return;
        }
        if (unreadCount <= 0) {
            IndicatorBinder.hideBadge(binding.indicator, position);
        } else {
            // A new badge view is inflated on each call, and counts above 99 show the holder_99
            // text.
            BadgeBinding badgeBinding = BadgeBinding.inflate(getLayoutInflater());
            if (unreadCount > 99) {
                badgeBinding.tvCount.setText(R.string.holder_99);
            } else {
                badgeBinding.tvCount.setText(String.valueOf(unreadCount));
            }
            IndicatorBinder.showBadge(context, binding.indicator, position, badgeBinding.getRoot());
        }
    }

    /**
     * Each page's fragment is created once and cached in a field of the outer fragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * Maps the tab key to a page. An unknown key falls through to the default and gets the
         * interact list.
         */
        @Override
        public Fragment getItem(int position) {
            String key = tabKeys.get(position);
            int type = -1;
            switch (key) {
                case "INTIMATE":
                    type = 0;
                    break;
                case "STAR":
                    type = 1;
                    break;
                case "AV_CHAT":
                    type = 2;
                    break;
                case "INTERACT":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    if (intimateFragment == null) {
                        intimateFragment = new StarTargetFragment();
                        Bundle args = new Bundle();
                        args.putString("type", "INTIMATE_FRIEND");
                        intimateFragment.setArguments(args);
                    }
                    return intimateFragment;
                case 1:
                    if (starFragment == null) {
                        starFragment = new StarTargetFragment();
                        Bundle args = new Bundle();
                        args.putString("type", "STAR_MARK");
                        starFragment.setArguments(args);
                    }
                    return starFragment;
                case 2:
                    if (avChatFragment == null) {
                        avChatFragment = new AvChatListFragment();
                    }
                    return avChatFragment;
                case 3:
                    if (interactFragment == null) {
                        interactFragment = new InteractListFragment();
                    }
                    return interactFragment;
                default:
                    if (interactFragment == null) {
                        interactFragment = new InteractListFragment();
                    }
                    return interactFragment;
            }
        }

        /**
         * Every item is reported as changed, so a data-set change makes the pager rebuild its
         * pages.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }
    }
}
