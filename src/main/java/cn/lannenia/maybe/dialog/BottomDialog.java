package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A menu at the bottom of the screen: optional header views, then one row per item. A click on a
 * row runs its listener and closes the menu.
 */
public class BottomDialog extends AppCompatDialog {
    public final LinearLayout root;

    public BottomDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void addItem(String text, View.OnClickListener listener) {
        addItem(text, false, listener);
    }

    /** A cancel-style row (grey text) when cancelStyle is true. */
    public void addItem(String text, Boolean cancelStyle, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Boolean.TRUE.equals(cancelStyle) ? Color.GRAY : Color.parseColor("#333333"));
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        root.addView(item);
    }

    /** A header view above the items. */
    public void addView(View view) {
        root.addView(view, 0);
    }
}
