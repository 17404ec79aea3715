// Small working replacement for PanelSwitchHelper's panel listener (com.effective.android.panel, not served).
package com.effective.android.panel.interfaces.listener;

import com.effective.android.panel.view.PanelView;

/** Told which input state is shown: keyboard, nothing, or a panel (and when a shown panel changes size). */
public interface OnPanelChangeListener {
    void onKeyboard();

    void onNone();

    void onPanel(PanelView panelView);

    void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height);
}
