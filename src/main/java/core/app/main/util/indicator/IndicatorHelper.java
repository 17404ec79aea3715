/*
 * Attaches page indicators to a ViewPager, either titled tabs through TabIndicators or a row of
 * dots kept in step with the pager. For dots, bind wires three listeners that feed two steps:
 * showDots rebuilds the dots from the adapter's count, and selectDot repaints them for one
 * position. Data changes and adapter swaps rebuild the row, while page selections only repaint it.
 */
package core.app.main.util.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.kit.app.util.tab.TabIndicators;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Page indicators over a ViewPager: title tabs, or a row of dots (one per page). */
public final class IndicatorHelper {

    private IndicatorHelper() {
    }

    /** Title tabs: one per title, a tap selects its page. */
    public static void attach(Context context, MagicIndicator indicator, ViewPager pager, String[] titles) {
        TabIndicators.setup(context, indicator, pager, titles);
    }

    /**
     * Dots in container, one per page of the pager's adapter (also one set later), the current page's
     * dot highlighted; no dots for a single page.
     */
    public static void bind(final ViewGroup container, final ViewPager pager) {
        // One refresh is shared by the data observer, the adapter listener and the initial call,
        // so every path rebuilds the dots the same way.
        final Runnable refresh = () -> showDots(container, pager);
        final android.database.DataSetObserver observer = new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                refresh.run();
            }
        };
        // The current adapter is observed here because onAdapterChanged fires only for later
        // setAdapter calls. Without this, pages added to an adapter set before bind would leave
        // the dot count stale.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(observer);
        }
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(observer);
                }
                // The row is rebuilt even when newAdapter is null, which clears the dots because
                // the count is then 0.
                refresh.run();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(container, position);
            }
        });
        refresh.run();
    }

    private static void showDots(ViewGroup container, ViewPager pager) {
        // The container is cleared first so that a count dropping to 1 or 0 leaves no stale dots.
        container.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        // Converts 6 dp to pixels: at density 2 each dot is 12×12 px with 6 px margins on each
        // side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                container.getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(container.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            container.addView(dot, lp);
        }
        // New dots start with no background, so the pager's current page is highlighted right
        // after the rebuild.
        selectDot(container, pager.getCurrentItem());
    }

    private static void selectDot(ViewGroup container, int position) {
        // Every child is repainted with a fresh oval: white and selected for the given position,
        // gray for the rest. A position outside the range leaves all dots gray.
        for (int i = 0; i < container.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            View child = container.getChildAt(i);
            child.setBackground(dot);
            child.setSelected(i == position);
        }
    }
}
