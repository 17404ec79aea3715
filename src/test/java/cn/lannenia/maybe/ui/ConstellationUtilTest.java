package cn.lannenia.maybe.ui;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ConstellationUtilTest {

    private static String signOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return ConstellationUtil.getConstellation(calendar.getTimeInMillis());
    }

    /** A sign runs from its first day to the day before the next sign; 摩羯座 spans the new year. */
    @Test
    public void signChangesOnItsFirstDay() {
        assertEquals("摩羯座", signOf(1995, 1, 19));
        assertEquals("水瓶座", signOf(1995, 1, 20));
        assertEquals("双鱼座", signOf(2000, 3, 20));
        assertEquals("白羊座", signOf(2000, 3, 21));
        assertEquals("天秤座", signOf(1990, 10, 23));
        assertEquals("天蝎座", signOf(1990, 10, 24));
        assertEquals("射手座", signOf(1988, 12, 21));
        assertEquals("摩羯座", signOf(1988, 12, 22));
    }
}
