package core.app.common;

import android.text.TextUtils;

/** Mainland mobile numbers: 11 digits starting with 1. */
public class PhoneUtil {
    public static boolean isValid(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }
}
