/*
 * Drives a MagicIndicator with its own navigator. bind and setup each build a TabNavigator from
 * the titles, turn colour resource ids into colour ints and pass it to attach, which installs it,
 * links the indicator to the pager and styles the current page once. From then on each page
 * selection reaches onPageSelected, which restyles every tab. The badge methods find the navigator
 * again through the indicator and act only when it is a TabNavigator.
 */
package shared.core.common.indicator.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Binds a MagicIndicator to a ViewPager: one tab per title, a tap selects the page, the selected
 * tab takes the selected style, and a badge view can be put on a tab.
 */
public final class IndicatorBinder {

    private IndicatorBinder() {
    }

    /**
     * Text tabs with an underline: the selected tab gets selectedColor, selectedSize and the
     * typeface, the others normalColor and normalSize. Colours are resource ids, sizes pixels.
     */
    public static void bind(Context context, MagicIndicator indicator, ViewPager pager, List<String> titles,
                            boolean adjustMode, int lineColor, int lineHeight, int normalColor,
                            int selectedColor, int normalSize, int selectedSize, Typeface typeface) {
        // adjustMode makes the tabs split the width evenly instead of wrapping their text.
        TabNavigator navigator = new TabNavigator(context, pager, titles, adjustMode);
        navigator.normalColor = ContextCompat.getColor(context, normalColor);
        navigator.selectedColor = ContextCompat.getColor(context, selectedColor);
        navigator.lineColor = ContextCompat.getColor(context, lineColor);
        // lineHeight is used as pixels unconverted; 0 or less draws no underline.
        navigator.lineHeight = lineHeight;
        navigator.normalSize = normalSize;
        navigator.selectedSize = selectedSize;
        navigator.typeface = typeface;
        attach(indicator, pager, navigator);
    }

    /**
     * Pill tabs: the selected tab shows selectedTextColor on selectedBgColor, the others
     * normalTextColor on normalBgColor (all colour resource ids).
     */
    public static void setup(Context context, MagicIndicator indicator, ViewPager pager, List<String> titles,
                             int normalTextColor, int selectedBgColor, int selectedTextColor, int normalBgColor) {
        // Pill tabs always wrap their text and never get line, size or typeface values, so those
        // fields keep their defaults of 0 and null.
        TabNavigator navigator = new TabNavigator(context, pager, titles, false);
        navigator.normalColor = ContextCompat.getColor(context, normalTextColor);
        navigator.selectedColor = ContextCompat.getColor(context, selectedTextColor);
        navigator.normalBg = ContextCompat.getColor(context, normalBgColor);
        navigator.selectedBg = ContextCompat.getColor(context, selectedBgColor);
        // pill sends onPageSelected to the background branch, which ignores the underline and size
        // fields.
        navigator.pill = true;
        attach(indicator, pager, navigator);
    }

    /** Puts badge on the tab at index, replacing an earlier one. */
    public static void setBadge(Context context, MagicIndicator indicator, int index, View badge) {
        // The navigator is looked up from the indicator, so a call before bind or setup, or on an
        // indicator with another navigator, does nothing.
        TabNavigator navigator = navigatorOf(indicator);
        if (navigator != null) {
            navigator.setBadge(index, badge);
        }
    }

    public static void showBadge(Context context, MagicIndicator indicator, int index, View badge) {
        setBadge(context, indicator, index, badge);
    }

    /** Removes the badge of the tab at index. */
    public static void clearBadge(MagicIndicator indicator, int index) {
        TabNavigator navigator = navigatorOf(indicator);
        if (navigator != null) {
            // null makes TabNavigator.setBadge remove the current badge and add none.
            navigator.setBadge(index, null);
        }
    }

    public static void hideBadge(MagicIndicator indicator, int index) {
        clearBadge(indicator, index);
    }

    private static void attach(MagicIndicator indicator, ViewPager pager, TabNavigator navigator) {
        // The navigator is set before ViewPagerHelper.bind forwards page events to it; the last
        // call styles the page already shown, for which no selection event comes.
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
        navigator.onPageSelected(pager.getCurrentItem());
    }

    private static TabNavigator navigatorOf(MagicIndicator indicator) {
        // A null indicator or another navigator type gives null, which the badge methods treat as
        // nothing to do.
        return indicator != null && indicator.getNavigator() instanceof TabNavigator
                ? (TabNavigator) indicator.getNavigator() : null;
    }

    /** The tab row: a scrollable line of tabs, each a title with a slot for a badge. */
    static final class TabNavigator extends HorizontalScrollView implements IPagerNavigator {
        private final LinearLayout row;
        /**
         * Parallel arrays indexed by tab position, sized to the title count at construction;
         * titles added to the list later get no tab.
         */
        private final TextView[] texts;
        private final FrameLayout[] tabs;
        private final View[] badges;
        /**
         * Styling fields are set by IndicatorBinder after construction and read only in
         * onPageSelected, so they must be set before attach calls it.
         */
        int normalColor;
        int selectedColor;
        int lineColor;
        int lineHeight;
        int normalSize;
        int selectedSize;
        int normalBg;
        int selectedBg;
        boolean pill;
        Typeface typeface;

        TabNavigator(Context context, ViewPager pager, List<String> titles, boolean adjustMode) {
            super(context);
            setId(R.id.scroll_view);
            setHorizontalScrollBarEnabled(false);
            // With adjustMode the row is stretched to the scroll view's width, so the weight-1
            // tabs below have a width to share.
            setFillViewport(adjustMode);
            row = new LinearLayout(context);
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            int count = titles.size();
            texts = new TextView[count];
            tabs = new FrameLayout[count];
            badges = new View[count];
            // 10dp of padding on each side of a tab, in pixels: at a density of 3.0 that is 30 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            for (int i = 0; i < count; i++) {
                final int index = i;
                FrameLayout tab = new FrameLayout(context);
                tab.setPadding(padding, 0, padding, 0);
                TextView text = new TextView(context);
                text.setText(titles.get(i));
                text.setGravity(Gravity.CENTER);
                tab.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                // A tap only changes the pager page; the page event that follows, not the tap,
                // restyles the tabs.
                tab.setOnClickListener(v -> pager.setCurrentItem(index));
                // In adjustMode each tab has width 0 and weight 1, so three tabs each take a
                // third; otherwise tabs wrap their text and the row scrolls.
                row.addView(tab, adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                texts[i] = text;
                tabs[i] = tab;
            }
        }

        void setBadge(int index, View badge) {
            if (index < 0 || index >= tabs.length) {
                return;
            }
            // The old badge is detached first, so a tab never holds two.
            if (badges[index] != null) {
                tabs[index].removeView(badges[index]);
            }
            badges[index] = badge;
            if (badge != null) {
                // The badge sits over the title in the tab's top-end corner, inside the tab's
                // padding.
                tabs[index].addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Every tab is restyled on each selection, so the tab selected before is reset without
            // being tracked; a position out of range leaves all tabs unselected.
            for (int i = 0; i < texts.length; i++) {
                boolean selected = i == position;
                TextView text = texts[i];
                text.setTextColor(selected ? selectedColor : normalColor);
                if (pill) {
                    // A new drawable for each tab on each call; radius 100 px makes a full pill of
                    // any tab up to 200 px high.
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(100);
                    bg.setColor(selected ? selectedBg : normalBg);
                    text.setBackground(bg);
                } else {
                    int size = selected ? selectedSize : normalSize;
                    // A size of 0 or less keeps the TextView's current size.
                    if (size > 0) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                    // Unselected tabs go back to Typeface.DEFAULT, so the selected face does not
                    // stay on a tab after the selection moves.
                    text.setTypeface(selected ? typeface : Typeface.DEFAULT);
                    text.setCompoundDrawablePadding(0);
                    if (selected && lineHeight > 0) {
                        GradientDrawable line = new GradientDrawable();
                        line.setColor(lineColor);
                        // The underline is four times as wide as it is high: lineHeight 6 gives a
                        // 24 by 6 px bar, centred under the text.
                        line.setSize(lineHeight * 4, lineHeight);
                        text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, line);
                    } else {
                        text.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        }

        /**
         * Attach, detach and scroll callbacks are empty: tabs change only on page selection, with
         * no animation while swiping.
         */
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
        public void onPageScrollStateChanged(int state) {
        }
    }
}
