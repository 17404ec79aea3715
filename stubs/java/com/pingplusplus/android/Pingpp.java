// Plain stand-in for Ping++'s Pingpp (com.pingplusplus.android, not served): billing, every payment ends cancelled, unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Payment entry. No payment channel is reachable, so a payment never goes through: the fragment
 * gets, on the main thread, the activity result a payment screen gives when the user cancels
 * (pay_result "cancel").
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x0000F00F;

    @SuppressWarnings("deprecation")
    public static void createPayment(Fragment fragment, String charge) {
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        data.putExtra("error_msg", "user_cancelled");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(
                () -> fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data));
    }
}
