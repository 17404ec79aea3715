package cn.lannenia.maybe.ui;

import java.util.Calendar;

/** The zodiac sign (星座) of a birthday. */
public final class ConstellationUtil {
    /** Signs in order from 摩羯座 (to 19 January), each starting on the day of {@link #START_DAYS}. */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of month on which the sign of month i + 1 begins (January: 水瓶座 from the 20th, ...). */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private ConstellationUtil() {
    }

    /** The sign of a birthday given in ms, in the device's time zone. */
    public static String getConstellation(long birthMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthMillis);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day < START_DAYS[month] ? SIGNS[month] : SIGNS[month + 1];
    }
}
