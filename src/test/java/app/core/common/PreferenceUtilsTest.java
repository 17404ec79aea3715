package app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values put without a Context come back under their own type; objects round-trip as JSON. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    static class Pending {
        String content;
        long sendTime;
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void objectRoundTrip() {
        Pending bean = new Pending();
        bean.content = "hi";
        bean.sendTime = 1_700_000_000_000L;
        PreferenceUtils.put("delay_send_message", bean);
        Pending back = PreferenceUtils.getObject("delay_send_message", Pending.class);
        assertEquals("hi", back.content);
        assertEquals(1_700_000_000_000L, back.sendTime);
        PreferenceUtils.remove("delay_send_message");
        assertNull(PreferenceUtils.getObject("delay_send_message", Pending.class));
    }

    @Test
    public void putKeepsTheValueType() {
        // The chat guide stores the next show time with put(); the splash reads it with getLong().
        PreferenceUtils.put("NEXT_SHOW_CHAT_GUIDE_DIALOG", 1234L);
        assertEquals(1234L, PreferenceUtils.getLong("NEXT_SHOW_CHAT_GUIDE_DIALOG"));
        PreferenceUtils.put("key_combine_count", 3);
        assertEquals(3, PreferenceUtils.getInt("key_combine_count"));
        assertNull(PreferenceUtils.getString("take_photo"));
    }
}
