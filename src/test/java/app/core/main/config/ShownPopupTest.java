/*
 * Shows the tab image popup through TabImagePopupDialog and reads back the record PickupSettings
 * keeps in the PRIVACY_PREFS preferences under KEY_SHOWN_HOME_POPUP. Two shows of popup 7 on tab 2
 * count 2. A record stamped a day earlier with count 3 is then written directly and reads back
 * with count 0, and one more show makes it 1.
 */
package app.core.main.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import app.core.main.dialog.TabImagePopupDialog;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.ImagePopupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab image popup's daily show count: each show adds one; a record of an earlier day counts none. */
@RunWith(RobolectricTestRunner.class)
public class ShownPopupTest {

    @Test
    public void showsAreCountedPerPopupAndDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No record is stored before the first show.
        assertNull(PickupSettings.getShownHomePopup());
        ImagePopupBean popup = new ImagePopupBean();
        popup.id = 7;
        new TabImagePopupDialog(activity).show(popup, 2);
        new TabImagePopupDialog(activity).show(popup, 2);
        ImagePopupBean shown = PickupSettings.getShownHomePopup().getTabImagePopups(2).get(0);
        assertEquals(7, shown.id);
        assertEquals(2, shown.todayShowCount);

        // 24 × 3600 × 1000 ms is 86,400,000 ms, one day before now.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // commit writes synchronously, so the very next read sees this JSON.
        activity.getSharedPreferences(MainApplication.PRIVACY_PREFS, Context.MODE_PRIVATE).edit()
                .putString(PickupSettings.KEY_SHOWN_HOME_POPUP,
                        "{\"image_popups\":[{\"id\":7,\"tab\":2,\"todayShowCount\":3,\"todayShowTimes\":" + yesterday + "}]}")
                .commit();
        assertEquals(0, PickupSettings.getShownHomePopup().getTabImagePopups(2).get(0).todayShowCount);
        new TabImagePopupDialog(activity).show(popup, 2);
        assertEquals(1, PickupSettings.getShownHomePopup().getTabImagePopups(2).get(0).todayShowCount);
    }
}
