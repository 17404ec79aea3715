// Plain stand-in for a ShanYan one-key login listener (com.chuanglan.shanyan_sdk, vendor AAR, not served).
package com.chuanglan.shanyan_sdk.listener;

/** Result of a one-key login from the auth page: code 1000 with the token JSON, or a failure code. */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
