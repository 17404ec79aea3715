/*
 * Fills a MagicIndicator with a row of equal-width tab cells, one per title, and binds it to a
 * ViewPager so page changes reach the row and taps move the pager. Each cell is a FrameLayout
 * holding either a title TextView, bold while its page is selected, or a view the caller placed
 * with setTabView. The static helpers find the row through indicator.getNavigator() and do nothing
 * unless it is a TitleNavigator, so they only take effect after setup. resetTab puts a fresh title
 * back into a cell.
 */
package core.kit.app.util.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * The home page's title tabs over its pager: one title per page (tap to switch, the selected one
 * bold), and a custom view in place of a tab (badge) that {@link #resetTab} takes back.
 */
public class TabIndicators {
    /** A row of tab cells, each holding its title or a custom view. */
    static class TitleNavigator extends LinearLayout implements IPagerNavigator {
        /**
         * Indexed like the cells; resetCell reads each cell's title from here.
         */
        final String[] titles;

        TitleNavigator(Context context, ViewPager pager, String[] titles) {
            super(context);
            this.titles = titles;
            setOrientation(HORIZONTAL);
            for (int i = 0; i < titles.length; i++) {
                FrameLayout cell = new FrameLayout(context);
                final int index = i;
                // index is a per-iteration copy, so each cell's listener keeps its own position.
                cell.setOnClickListener(v -> pager.setCurrentItem(index));
                // Width 0 with weight 1 splits the row equally among the cells.
                addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                resetCell(i);
            }
            // The cells start unselected, so this marks the pager's current page and bolds its
            // title.
            onPageSelected(pager.getCurrentItem());
        }

        FrameLayout cell(int index) {
            // An out-of-range index answers null instead of throwing, and every caller checks for
            // that.
            return index >= 0 && index < getChildCount() ? (FrameLayout) getChildAt(index) : null;
        }

        void resetCell(int index) {
            FrameLayout cell = cell(index);
            if (cell == null) {
                return;
            }
            TextView title = new TextView(getContext());
            title.setText(titles[index]);
            title.setTextColor(Color.parseColor("#333333"));
            title.setGravity(Gravity.CENTER);
            // Reads the cell's selected state, so a restored title matches the current page
            // without waiting for a page change.
            title.getPaint().setFakeBoldText(cell.isSelected());
            // Drops any custom view, so the cell holds only the new title.
            cell.removeAllViews();
            cell.addView(title, new FrameLayout.LayoutParams(-1, -1));
        }

        @Override
        public void onAttachToMagicIndicator() {
        }

        @Override
        public void onDetachFromMagicIndicator() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every cell gets its selected state, but only a TextView first child is bolded; a
            // custom view is left as it is.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
                View first = ((FrameLayout) getChildAt(i)).getChildAt(0);
                if (first instanceof TextView) {
                    ((TextView) first).getPaint().setFakeBoldText(i == position);
                    first.invalidate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static void setup(Context context, MagicIndicator indicator, ViewPager pager, String[] titles) {
        indicator.setNavigator(new TitleNavigator(context, pager, titles));
        // ViewPagerHelper.bind forwards the pager's page events to the indicator, and through it
        // to the navigator.
        ViewPagerHelper.bind(indicator, pager);
    }

    private static TitleNavigator navigator(MagicIndicator indicator) {
        return indicator.getNavigator() instanceof TitleNavigator ? (TitleNavigator) indicator.getNavigator() : null;
    }

    /** Shows {@code view} in place of tab {@code index}. */
    public static void setTabView(Context context, MagicIndicator indicator, int index, View view) {
        TitleNavigator nav = navigator(indicator);
        FrameLayout cell = nav == null ? null : nav.cell(index);
        if (cell != null) {
            cell.removeAllViews();
            cell.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /** The view shown for tab {@code index}, or null. */
    public static View getTabView(MagicIndicator indicator, int index) {
        TitleNavigator nav = navigator(indicator);
        FrameLayout cell = nav == null ? null : nav.cell(index);
        // When no custom view was set, this is the title TextView.
        return cell == null || cell.getChildCount() == 0 ? null : cell.getChildAt(0);
    }

    /** Tab {@code index} shows its title again. */
    public static void resetTab(MagicIndicator indicator, int index) {
        TitleNavigator nav = navigator(indicator);
        if (nav != null) {
            nav.resetCell(index);
        }
    }
}
