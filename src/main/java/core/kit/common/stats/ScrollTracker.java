package core.kit.common.stats;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.statistics.ETADLayout;

/** Exposure reports of the list items a scroll brought into view. */
public class ScrollTracker {
    /** Reports each item of the list whose view lies within [left, right] on screen. */
    public static void reportVisibleItems(RecyclerView recyclerView, int left, int right) {
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ETADLayout && child.getGlobalVisibleRect(rect) && rect.left >= left && rect.right <= right) {
                ((ETADLayout) child).reportExposure();
            }
        }
    }
}
