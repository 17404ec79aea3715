// Small working replacement for PanelSwitchHelper's keyboard listener (com.effective.android.panel, not served).
package com.effective.android.panel.interfaces.listener;

/** Told when the soft keyboard opens or closes. */
public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean visible);
}
