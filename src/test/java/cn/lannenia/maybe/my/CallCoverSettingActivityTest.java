/*
 * Checks the call cover screen's picture handling against a stub server. The screen opens through
 * its route, and a picked picture is fed to it through onActivityResult. It uploads the picture
 * and sets coverUrl to an address on the stub server. A second screen, opened the same way, must
 * load the same URL back. tearDown logs out and stops the server.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import lib.picker.PhotoPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.Navigator;
import stub.server.ApiServer;

/** The call cover screen uploads the picked picture, saves it with the account, and shows it again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class CallCoverSettingActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        AppConfig.logout();
        server.stop();
    }

    private CallCoverSettingActivity open() {
        // Navigating starts the screen through the application, so the started intent is captured
        // and built.
        Navigator.navigate("/me/call_cover_setting", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CallCoverSettingActivity.class, opened).setup().get();
    }

    @Test
    public void savesThePickedPicture() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AppConfig.logout();
        AppConfig.saveAccount(maybeLogin(server, "13300133071"), true);
        CallCoverSettingActivity page = open();

        // A real 30 by 40 PNG is written to a temporary file, so the screen gets a readable file
        // URI to upload.
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calling onActivityResult directly with REQUEST_PICK and RESULT_OK gives the screen the
        // picked picture without opening a picker.
        page.onActivityResult(PhotoPicker.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !page.coverUrl.isEmpty());
        // A URL starting with the server's base URL shows the upload went to the stub server.
        assertTrue(page.coverUrl.startsWith(server.baseUrl()));

        CallCoverSettingActivity again = open();
        // The reopened screen reads the saved cover back, so matching URLs show it was stored with
        // the account.
        waitFor(() -> !again.coverUrl.isEmpty());
        assertEquals(page.coverUrl, again.coverUrl);
    }
}
