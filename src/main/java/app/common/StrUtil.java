package app.common;

/** String checks. */
public final class StrUtil {
    private StrUtil() {
    }

    /** Null or no characters. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
