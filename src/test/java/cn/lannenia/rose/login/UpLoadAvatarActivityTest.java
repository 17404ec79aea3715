/*
 * Checks the avatar upload screen for a logged-in account against a local stub backend. setUp logs
 * in by phone through the code request and the login call, then saves the result. The test opens
 * the screen as after login and feeds it a picked picture by calling onActivityResult directly
 * with a temp file. It then taps complete and waits for the success toast. Finally it compares the
 * bytes the server stored under the profile's avatar URL with those written, checks the saved
 * local avatar and expects the main screen to start.
 */
package cn.lannenia.rose.login;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.bean.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import lib.picker.PhotoPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** Upload avatar after login: the picked picture goes up, becomes the avatar, and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadAvatarActivityTest {
    private static final String PHONE = "13400134000";

    private ApiServer server;
    private ActivityController<UpLoadAvatarActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        ApiClient.getInstance().request(String.format(ApiUrls.REQUEST_VERIFY_CODE, PHONE),
                new HashMap<String, Object>(), new ResponseType<>(Object.class)).blockingSubscribe();
        Map<String, Object> login = new HashMap<>();
        login.put("phone", PHONE);
        // The code comes from the server, which issued it for the request just made.
        login.put("verify_code", server.codeFor(PHONE));
        AccountUtils.saveUserInfo(ApiClient.getInstance().request(ApiUrls.PHONE_LOGIN, login,
                new ResponseType<>(UserInfo.class)).blockingFirst());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void uploadsThePickedPictureAsTheAvatar() throws Exception {
        Intent intent = new Intent().putExtra("from", "from_login");
        controller = Robolectric.buildActivity(UpLoadAvatarActivity.class, intent).setup();
        UpLoadAvatarActivity activity = controller.get();
        // Complete stays disabled until a picture has been picked.
        assertEquals(false, activity.mTvComplete.isEnabled());

        File picture = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);
        // Calling onActivityResult with the picker's request code and RESULT_OK hands the screen
        // the temp file's URI, as a picker result would; the five known bytes let the upload be
        // compared byte for byte.
        activity.onActivityResult(PhotoPicker.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(true, activity.mTvComplete.isEnabled());

        activity.mTvComplete.performClick();
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar URL is read from the server's profile for this account, so the byte
        // comparison also proves the profile points at the uploaded file.
        String url = server.roseProfile(server.accountByPhone(PHONE).uid).avatar;
        assertArrayEquals(bytes, server.uploadedFile(url));
        assertEquals(url, AccountUtils.getAvatar());

        // Advancing the main looper by a second runs delayed work posted on it, which is where the
        // main screen gets started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lannenia.rose.main.MainActivity", next.getComponent().getClassName());
    }
}
