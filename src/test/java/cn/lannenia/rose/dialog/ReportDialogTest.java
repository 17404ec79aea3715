/*
 * Checks that a report on the single-chat peer reaches the server only when OK is tapped, and that
 * it carries the uploaded photo. One stub-server account supplies the peer's uid and a second is
 * signed in, so the chat screen runs as the reporter. The test opens the report dialog from the
 * more-menu popup, picks a reason and returns a PNG from the picker. It waits until the picker
 * holds one path and the server still has no report. Only after OK does one report arrive, holding
 * the peer's uid and that path.
 */
package cn.lannenia.rose.dialog;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.roseSignIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.common.net.client.ApiClient;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.message.SingleChatExActivity;
import d.g.a.a.ChatParamsBuilder;
import stub.server.ApiServer;

/** The rose chat's report: a photo added uploads, but the report goes out only when OK is tapped, with the photo. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {
    /**
     * Started inside the test on port 0; tearDown stops it after the activity and the chat session
     * are closed.
     */
    private ApiServer server;
    private ActivityController<SingleChatExActivity> controller;

    @After
    public void tearDown() {
        // Runs the activity's lifecycle backward before logging out and stopping the server it
        // talked to.
        controller.pause().stop().destroy();
        NimCloud.logout();
        server.stop();
    }

    @Test
    public void sendsOnlyOnOkWithItsPhotos() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // This login is kept only for its uid, the report target; it is never signed in.
        UserInfo other = roseLogin(server, "13600136080");
        roseSignIn(roseLogin(server, "13600136081"));
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), SingleChatExActivity.class)
                .putExtras(ChatParamsBuilder.build("小红", "", String.valueOf(other.uid), other.uid));
        controller = Robolectric.buildActivity(SingleChatExActivity.class, chat).setup();
        SingleChatExActivity activity = controller.get();

        activity.findViewById(R.id.btn_more).performClick();
        // The popup's tv_unfollow entry is the one that, as the cast below requires, opens
        // ReportDialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_unfollow).performClick();
        // Runs the queued fragment transaction so the dialog can be found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        ReportDialog dialog = (ReportDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ReportDialog.class.getName());
        dialog.mFlexReasonLayout.getChildAt(0).performClick();

        File photo = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // A real 20x20 PNG at quality 100 gives the picker an actual file to upload.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        dialog.mListPhoto.getChildAt(0).performClick();
        // Robolectric only records the picker launch; the intent is fed back as a successful
        // result carrying the file URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The path appears asynchronously, so the test polls rather than asserting at once.
        waitFor(() -> dialog.photoPicker.getPhotoPaths().size() == 1);
        // Drains the main thread so a report queued by the upload would show up before asserting
        // none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.reports().isEmpty());

        dialog.mTvOk.performClick();
        waitFor(() -> server.reports().size() == 1);
        assertEquals(other.uid, server.reports().get(0).get("anti_uid").getAsLong());
        // The single stored path must appear inside the report's shots string.
        String url = dialog.photoPicker.getPhotoPaths().iterator().next();
        assertTrue(server.reports().get(0).get("shots").getAsString().contains(url));
    }
}
