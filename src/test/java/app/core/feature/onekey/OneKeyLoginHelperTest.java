/*
 * Checks that OneKeyLoginHelper.init leaves its result on the default EventBus as a sticky
 * OneKeyEvent, which here carries OneKeyLoginManager.CODE_UNAVAILABLE.
 */
package app.core.feature.onekey;

import static org.junit.Assert.assertEquals;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.feature.event.OneKeyEvent;

/** The start prefetch leaves its result as the sticky OneKeyEvent the splash reads later. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginHelperTest {
    @Test
    public void initPostsStickyResult() {
        // Clears any earlier sticky event, so the one removed right after init was posted by this
        // call; removing it also leaves the bus empty afterwards.
        EventBus.getDefault().removeStickyEvent(OneKeyEvent.class);
        OneKeyLoginHelper.init();
        OneKeyEvent event = EventBus.getDefault().removeStickyEvent(OneKeyEvent.class);
        assertEquals(OneKeyLoginManager.CODE_UNAVAILABLE, event.getCode());
    }
}
