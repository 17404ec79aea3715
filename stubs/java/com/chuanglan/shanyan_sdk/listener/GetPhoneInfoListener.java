// Plain stand-in for a ShanYan one-key login listener (com.chuanglan.shanyan_sdk, vendor AAR, not served).
package com.chuanglan.shanyan_sdk.listener;

/** Result of pre-fetching the SIM's number: code 1022 when one-key login can go on, or a failure code. */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
