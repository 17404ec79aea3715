package lib.core.common;

import java.util.regex.Pattern;

/**
 * Checks a mainland China mobile number: 11 digits, "1" then 3 to 9. Callers strip spaces, dashes
 * and "+86" first.
 */
public final class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
