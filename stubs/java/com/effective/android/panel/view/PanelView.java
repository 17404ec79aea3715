// Small working replacement for PanelSwitchHelper's PanelView (com.effective.android.panel, not served).
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A container for one input panel (emoji, actions, ...) shown in place of the soft keyboard. */
public class PanelView extends FrameLayout {
    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
