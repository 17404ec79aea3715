package app.core.chat.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lannenia.im.bean.keep.FloatTipBean;

/**
 * A tip floating just above a view (the chat's input box); a tap on it closes it.
 */
public class TipPopup extends PopupWindow {

    private final TextView textView;

    public TipPopup(Context context) {
        super(context);
        textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        textView.setOnClickListener(v -> dismiss());
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    /** Shows the tip's text above anchor; nothing when anchor or tip is missing. */
    public void show(View anchor, FloatTipBean tip) {
        if (anchor == null || tip == null || anchor.getWindowToken() == null) {
            return;
        }
        textView.setText(tip.text);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + textView.getMeasuredHeight()));
    }
}
