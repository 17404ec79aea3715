// Stand-in replacing the NetEase IM SDK: online status of this device's account (see NimCloud).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, LOGOUT, KICKOUT;

    /** True when the cloud ended the session (kick-out): the SDK will not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
