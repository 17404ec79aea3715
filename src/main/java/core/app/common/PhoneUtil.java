package core.app.common;

import lib.core.common.PhoneValidator;

/** Same as {@link PhoneValidator}: mainland mobile numbers. */
public class PhoneUtil {
    public static boolean isValid(String phone) {
        return PhoneValidator.isValid(phone);
    }
}
