// Plain stand-in for ShanYan's OneKeyLoginManager (com.chuanglan.shanyan_sdk, vendor AAR, not served): sign-in, always unavailable.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * One-key (carrier) login. No carrier gateway is reachable, so every request answers
 * CODE_UNAVAILABLE at once and the app falls back to phone-number login.
 */
public class OneKeyLoginManager {
    /** Answer to every request: one-key login is not available on this device. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerCode\":1023,\"innerDesc\":\"one-key login unavailable\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    /** Listener of the auth page's actions; the page never opens, so it is not called. */
    public void setActionListener(ActionListener listener) {
    }

    /** The auth page does not open; the login listener is never called. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void finishAuthActivity() {
    }
}
