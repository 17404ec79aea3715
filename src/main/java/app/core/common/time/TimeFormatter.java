package app.core.common.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Dates and durations as the screens show them, in the device's time zone.
 * The first commit also names it TimeUtils: formatTime(t) = format(t), parseMillis / string2Millis =
 * parse, millis2String = format(millis, pattern), getCalendar = randomCalendar.
 */
public final class TimeFormatter {
    /** Age from which a birthday is accepted at registration. */
    public static final int ADULT_AGE = 18;
    /** Timestamps below this are seconds (server times), above it milliseconds (message times). */
    static final long SECONDS_LIMIT = 100_000_000_000L;

    private static final Random RANDOM = new Random();

    private TimeFormatter() {
    }

    /** True if time (ms) falls on the current calendar day. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** True if someone born at birthMillis has had their 18th birthday by today. */
    public static boolean isAdult(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        birth.add(Calendar.YEAR, ADULT_AGE);
        Calendar today = Calendar.getInstance();
        return !birth.after(today);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    /** Parses text by pattern to ms; 0 if it does not match. */
    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** A random day in [start, end), both given as text in pattern. */
    public static Calendar randomCalendar(String start, String end, String pattern) {
        long from = parse(start, pattern);
        long to = parse(end, pattern);
        long days = Math.max(1L, (to - from) / 86_400_000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(from);
        calendar.add(Calendar.DATE, (int) (Math.abs(RANDOM.nextLong()) % days));
        return calendar;
    }

    // ---- the TimeUtils forms of the edit-profile screen ----

    /** Same as {@link #parse}. */
    public static long string2Millis(String text, String pattern) {
        return parse(text, pattern);
    }

    /** Same as {@link #format(long, String)}. */
    public static String millis2String(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Same as {@link #randomCalendar}. */
    public static Calendar getCalendar(String start, String end, String pattern) {
        return randomCalendar(start, end, pattern);
    }

    // ---- end the TimeUtils forms of the edit-profile screen

    /**
     * A message/post time for lists: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this
     * year, else "yyyy-MM-dd". time may be in seconds or milliseconds.
     */
    public static String format(long time) {
        long millis = time < SECONDS_LIMIT ? time * 1000L : time;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (isToday(millis)) {
            return format(millis, "HH:mm");
        } else if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format(millis, "HH:mm");
        } else if (Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatTime(long time) {
        return format(time);
    }

    /** Elapsed seconds as "mm:ss", or "HH:mm:ss" from one hour. */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Seconds left as "HH:mm:ss" (hours may pass 24); negative counts as 0. */
    public static String formatCountdown(long seconds) {
        long left = Math.max(0L, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60);
    }

    /**
     * A duration of (seconds + offsetSeconds) as "X天X小时X分X秒", from the first non-zero unit and
     * at most maxUnits units long; zero gives "0秒".
     */
    public static String formatDuration(long seconds, long offsetSeconds, int maxUnits) {
        long total = Math.max(0L, seconds + offsetSeconds);
        long[] values = {total / 86400, total % 86400 / 3600, total % 3600 / 60, total % 60};
        String[] units = {"天", "小时", "分", "秒"};
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < values.length && shown < maxUnits; i++) {
            if (shown > 0 || values[i] > 0) {
                sb.append(values[i]).append(units[i]);
                shown++;
            }
        }
        return sb.length() == 0 ? "0" + units[3] : sb.toString();
    }
}
