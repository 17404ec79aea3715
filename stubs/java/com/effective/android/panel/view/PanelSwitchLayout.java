// Small working replacement for PanelSwitchHelper's PanelSwitchLayout (com.effective.android.panel, not served).
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The vertical layout holding the content (list and input bar) above the panels. */
public class PanelSwitchLayout extends LinearLayout {
    public PanelSwitchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
