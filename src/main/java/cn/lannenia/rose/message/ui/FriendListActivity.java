/*
 * Shows a tabbed friends screen made of a MagicIndicator header over a ViewPager of fragments,
 * where the set of tabs depends on whether the current account is a matchmaker. onCreate inflates
 * the layout and then calls initTabs, which builds the titles and the pages from the same array.
 * initTabs uses mMagicIndicator and mViewPager directly, so the binding class must have filled
 * them from this layout before it runs.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import core.kit.common.pager.TabPagerAdapter;
import core.kit.common.pager.TabPages;
import app.core.main.account.AccountUtils;
import app.core.main.message.fragment.FollowMatchmakerFragment;
import app.core.main.message.fragment.FollowMeFragment;
import app.core.main.message.fragment.FriendListFragment;
import core.kit.app.util.tab.TabIndicators;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import net.lucode.hackware.magicindicator.MagicIndicator;

@Route(path = "/message/friend/list")
public class FriendListActivity extends BaseActivity {
    public MagicIndicator mMagicIndicator;
    public ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initTabs();
    }

    public final void initTabs() {
        boolean matchmaker = AccountUtils.isMatchmaker();
        String[] defaultTab = new String[]{"\u597d\u53cb", "\u5173\u6ce8\u7684\u7ea2\u5a18"};
        String[] males = new String[]{"\u597d\u53cb", "\u5173\u6ce8\u6211\u7684", "\u5173\u6ce8\u7684\u7ea2\u5a18"};
        // The indicator and the pages below take their titles from the same array, so tab i and
        // page i stay aligned: matchmakers get three titles and everyone else gets two.
        TabIndicators.setup(this, mMagicIndicator, mViewPager, matchmaker ? males : defaultTab);
        // Page order must follow the title order passed to the indicator, because there is no
        // other link between a tab and its fragment.
        final TabPages.Builder itemsBuilder = new TabPages.Builder(this);
        // Only this account type gets the extra "following me" tab
        if (matchmaker) {
            itemsBuilder.add(males[0], FriendListFragment.class);
            itemsBuilder.add(males[1], FollowMeFragment.class);
            itemsBuilder.add(males[2], FollowMatchmakerFragment.class);
        } else {
            itemsBuilder.add(defaultTab[0], FriendListFragment.class);
            itemsBuilder.add(defaultTab[1], FollowMatchmakerFragment.class);
        }
        final TabPages items = itemsBuilder.build();
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), items);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count (3 or 2), so every tab fragment stays alive and
        // switching tabs never destroys or recreates one.
        mViewPager.setOffscreenPageLimit(items.size());
    }

    /**
     * Attached to the back icon by the binding class and only closes the screen.
     */
    public void onClickBack() {
        finish();
    }
}
