/*
 * Opens SettingPrivacyActivity with only the camera permission granted and checks each row's
 * tv_setting_value text. The camera row shows the granted label and the audio row the settings
 * prompt. A tap on the audio row must start the app-details settings screen. After audio is
 * granted, a pause and resume has to redraw the row with the granted label.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.lannenia.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The privacy screen shows each permission's state, sends a tap to the app settings and refreshes on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrivacyActivityTest {

    private static String value(SettingPrivacyActivity activity, int rowId) {
        // Each privacy row holds its own tv_setting_value, so the lookup goes through the row's id
        // first.
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tv_setting_value)).getText().toString();
    }

    @Test
    public void showsPermissionStatesAndRefreshesAfterSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so that the first draw already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SettingPrivacyActivity> controller = Robolectric.buildActivity(SettingPrivacyActivity.class).setup();
        SettingPrivacyActivity activity = controller.get();
        assertEquals("已开启", value(activity, R.id.layout_privacy_camera));
        assertEquals("去设置", value(activity, R.id.layout_privacy_audio));

        activity.findViewById(R.id.layout_privacy_audio).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Pause then resume stands in for coming back from the settings screen; no new activity is
        // created.
        controller.pause().resume();
        assertEquals("已开启", value(activity, R.id.layout_privacy_audio));
        controller.pause().stop().destroy();
    }
}
