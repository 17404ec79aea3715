package cn.lannenia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinner over the screen while a request runs: {@link #show()} / {@link #hide()}. */
public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Same as {@link #show()}. */
    public void startLoading() {
        show();
    }

    /** Same as {@link #show()}. */
    public void showLoading() {
        show();
    }

    /** Same as {@link #hide()}. */
    public void hideLoading() {
        hide();
    }

    /** Same as {@link #hide()}. */
    public void stopLoading() {
        hide();
    }
}
