// Plain stand-in for ShanYan one-key login's ShanYanOneKeyActivity (com.chuanglan.shanyan_sdk, vendor AAR, not served): sign-in page that never opens.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

/** The SDK's one-key login page. One-key login is unavailable here, so this page is never shown. */
public class ShanYanOneKeyActivity extends Activity {
}
