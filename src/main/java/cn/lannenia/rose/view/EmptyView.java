package cn.lannenia.rose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state view of a list or page: an empty text, an error text that can be tapped to retry, or
 * nothing (hidden).
 */
public class EmptyView extends FrameLayout {

    /** Called when the error state is tapped. */
    public interface ErrorCLickListener {
        void onErrorClick();
    }

    private final TextView textView;
    private String emptyText = "";
    private ErrorCLickListener errorClickListener;
    private boolean error;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (error && errorClickListener != null) {
                errorClickListener.onErrorClick();
            }
        });
    }

    public void setEmptyText(String text) {
        emptyText = text == null ? "" : text;
        if (!error) {
            textView.setText(emptyText);
        }
    }

    public String getEmptyText() {
        return emptyText;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setOnErrorCLickListener(ErrorCLickListener listener) {
        errorClickListener = listener;
    }

    /** Shows the empty text. */
    public void showEmpty() {
        error = false;
        textView.setText(emptyText);
        setVisibility(VISIBLE);
    }

    /** Shows the load error; a tap calls the error listener. */
    public void showError() {
        error = true;
        textView.setText("加载失败，点击重试");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isError() {
        return error;
    }
}
