/*
 * Unit checks of TimeFormatter's static helpers on local-time Calendars. They cover isAdult at the
 * 18-year boundary, isToday around the start of the current day, and formatCountdown turning
 * seconds into hours:minutes:seconds.
 */
package app.core.common.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Rules of the registration age check, the once-a-day prompts and the offer countdown. */
public class TimeFormatterTest {
    @Test
    public void adultFromTheEighteenthBirthdayOn() {
        Calendar birth = Calendar.getInstance();
        // The birth date is today's date 18 years back at 00:00, which counts as adult. Moving it
        // one day later leaves it a day short of 18, so isAdult turns false.
        birth.add(Calendar.YEAR, -18);
        birth.set(Calendar.HOUR_OF_DAY, 0);
        birth.set(Calendar.MINUTE, 0);
        assertTrue(TimeFormatter.isAdult(birth.getTimeInMillis()));
        birth.add(Calendar.DATE, 1);
        assertFalse(TimeFormatter.isAdult(birth.getTimeInMillis()));
        // As the date picker hands it over.
        assertTrue(TimeFormatter.isAdult(TimeFormatter.parse("2000年01月01日", "yyyy年MM月dd日")));
    }

    @Test
    public void todayIsTheCurrentCalendarDay() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Midnight of today counts as today, and one millisecond before it does not.
        assertTrue(TimeFormatter.isToday(start.getTimeInMillis()));
        assertTrue(TimeFormatter.isToday(System.currentTimeMillis()));
        assertFalse(TimeFormatter.isToday(start.getTimeInMillis() - 1));
        // Never stamped yet: the prompt is due.
        assertFalse(TimeFormatter.isToday(0L));
    }

    @Test
    public void countdownIsHoursMinutesSeconds() {
        // 3725 s is 1 h 2 min 5 s. 90000 s gives 25 hours, so hours do not wrap at 24, and a
        // negative input shows as zero.
        assertEquals("01:02:05", TimeFormatter.formatCountdown(3725));
        assertEquals("25:00:00", TimeFormatter.formatCountdown(90000));
        assertEquals("00:00:00", TimeFormatter.formatCountdown(-3));
    }
}
