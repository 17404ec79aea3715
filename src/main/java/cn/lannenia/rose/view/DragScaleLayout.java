package cn.lannenia.rose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A full-screen box whose content can be dragged down to close it: while dragging, the content
 * follows the finger and shrinks, and the callback is told the progress (1 = at rest, towards 0
 * when dragged a screen's height). Let go beyond a quarter of the height: closePlayer; before it:
 * the content springs back.
 */
public class DragScaleLayout extends FrameLayout {
    /** Told the drag's progress and when to close. */
    public interface OnDragCallback {
        void onDragScale(float progress);

        void closePlayer();
    }

    private final int touchSlop;
    private OnDragCallback callback;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragScaleLayout(Context context) {
        this(context, null);
    }

    public DragScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragCallback(OnDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getRawY() - downY);
        float height = Math.max(1, getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drag(ev.getRawX() - downX, dy, 1f - Math.min(1f, dy / height));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > height / 4 && callback != null) {
                    callback.closePlayer();
                } else {
                    drag(0, 0, 1f);
                }
                return true;
            default:
                return true;
        }
    }

    private void drag(float dx, float dy, float progress) {
        float scale = 0.5f + 0.5f * progress;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        if (callback != null) {
            callback.onDragScale(progress);
        }
    }
}
