package cn.lannenia.maybe.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room's menu hands the room the key it acts on: the host's heart-rate entry turns the heart
 * rates on until they are on, then opens their settings; the audience's top menu offers a report.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatMenuDialogTest {
    private final List<String> keys = new ArrayList<>();

    private void tap(String title) {
        BottomDialog dialog = (BottomDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.root.getChildCount(); i++) {
            View row = dialog.root.getChildAt(i);
            if (title.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void keysFollowRoleAndHeartRate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeatMenuDialog menu = new SeatMenuDialog(activity, wrapper -> keys.add(wrapper.key));
        menu.show(true, true, false);
        tap("开启心动值");
        menu.show(true, true, true);
        tap("心动值设置");
        menu.show(false, false);
        tap("举报");
        assertEquals(Arrays.asList("heart_beat_open", "heart_beat_setting", "report"), keys);
    }
}
