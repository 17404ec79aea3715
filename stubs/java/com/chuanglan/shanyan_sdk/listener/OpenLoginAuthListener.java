// Plain stand-in for a ShanYan one-key login listener (com.chuanglan.shanyan_sdk, vendor AAR, not served).
package com.chuanglan.shanyan_sdk.listener;

/** Whether the one-key auth page opened: code 1000, or a failure code. */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
