/*
 * Builds a 48dp white bar in code from three TextViews inside a RelativeLayout: a back label at
 * the start, a title centred, and a right button. The constructor then inserts the bar as the
 * first child of the activity's content. The activity's layout must already be set, since the
 * insertion point is read from it. setTitle and setRightButton only change the views built here.
 */
package lib.core.ui.title;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar made in code and put at the top of the activity's layout (its root must be a
 * vertical LinearLayout): a back button on the left, the title in the middle, an optional button
 * on the right.
 */
public class TitleBar {
    public final RelativeLayout view;
    public final TextView backView;
    public final TextView titleView;
    public final TextView rightView;

    public TitleBar(Activity activity) {
        // Sizes are given in dp and turned into pixels with this density: at density 2.0 the 16dp
        // side padding becomes 32px.
        float dp = activity.getResources().getDisplayMetrics().density;
        view = new RelativeLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        backView = new TextView(activity);
        backView.setText("<");
        backView.setTextColor(Color.BLACK);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(Math.round(16 * dp), 0, Math.round(16 * dp), 0);
        RelativeLayout.LayoutParams back = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(backView, back);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(titleView, title);
        rightView = new TextView(activity);
        rightView.setGravity(Gravity.CENTER);
        // The right button stays GONE, taking no space, until setRightButton gives it text and a
        // click action.
        rightView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_END);
        view.addView(rightView, right);
        // If the layout's root view is a LinearLayout, the bar goes into it at index 0, so it
        // stacks above the screen's content. Otherwise it goes straight into the content view. If
        // the content view is missing, the bar is built but never attached.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = content != null && content.getChildCount() > 0 && content.getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) content.getChildAt(0) : content;
        if (root != null) {
            // Index 0 puts the bar before the existing children. Its height is 48dp rounded, for
            // example 144px at density 3.0, and it spans the full width.
            root.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * dp)));
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows the right button with this text and click action. */
    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        rightView.setText(text);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(View.VISIBLE);
    }
}
