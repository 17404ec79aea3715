// Plain stand-in for a ShanYan one-key login listener (com.chuanglan.shanyan_sdk, vendor AAR, not served).
package com.chuanglan.shanyan_sdk.listener;

/** User actions on the auth page (agreement check box, login button, other-login buttons). */
public interface ActionListener {
    void onAction(int type, int code, String message);
}
