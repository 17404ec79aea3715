// Plain stand-in for MSA OAID's MdidSdkHelper (com.bun.miitmdid, vendor AAR, not served): device id, reports not supported.
package com.bun.miitmdid.core;

import android.content.Context;

/** OAID SDK entry. No vendor id service is present, so every device is reported unsupported. */
public class MdidSdkHelper {
    /** The device is not supported; the listener is not called. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
