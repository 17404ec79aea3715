/*
 * Tests the own-profile edit screen against a local ApiServer. setUp stores a profile on the
 * server, fetches it back the way the app does and puts it in AppConfig. It then opens the screen
 * through EditClickListener and builds it from the intent that click starts. Each test changes one
 * thing on the screen (nick, avatar, voice signature or labels) and waits until the server's saved
 * record shows the change.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.dialog.CommonTipDialog;
import cn.lannenia.maybe.dialog.NickNameEditDialog;
import cn.lannenia.maybe.event.LabelSelectedEvent;
import cn.lannenia.maybe.event.VoiceSignatureEvent;
import cn.lannenia.rose.R;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/** "/me/info/edit": the own profile's edit screen shows the saved info and saves each change to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    /**
     * Created in setUp and stopped in tearDown.
     */
    private ApiServer server;
    /**
     * The uid whose saved profile the tests edit and read back.
     */
    private long me;
    /**
     * The activity is kept so tearDown can run its lifecycle to the end.
     */
    private ActivityController<EditUserInfoActivity> controller;

    /**
     * Holds the profile response; only its user_info field is read.
     */
    static class Profile {
        UserInfo user_info;
    }

    @Before
    public void setUp() throws Exception {
        // Starts a server and logs in with this phone, using the helper in
        // VoiceSignatureRecordActivityTest.
        server = VoiceSignatureRecordActivityTest.startAndLogin("13400134000");
        me = server.accountByPhone("13400134000").uid;
        // a new account: no cover (no photo) yet
        server.setMaybeInfo(me, "{\"nick_name\":\"阿青\",\"height\":170,\"labels\":[{\"title\":\"旅行\"}]}");
        // the app keeps the user's info as the backend last answered it
        Profile profile = ApiClient.getInstance().get(ApiPaths.USER_PROFILE, new ApiRequest.RequestParamsBuilder()
                .put("need_user_info", 1).put("target_uid", me).build(RuntimeEnvironment.getApplication()),
                new ResponseType<>(Profile.class)).blockingFirst();
        // The edit screen is expected to show this stored info, so it is saved before the screen
        // is opened.
        AppConfig.setUserInfo(profile.user_info);
        // Clears earlier started intents, so the intent read next comes from the edit click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The listener only needs a View to be clicked, so a new View on the application context
        // is used.
        EditClickListener.INSTANCE.onClick(new View(RuntimeEnvironment.getApplication()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the rows are bound
        // before any test reads them.
        controller = Robolectric.buildActivity(EditUserInfoActivity.class, started).setup();
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy before the server goes away.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Each info row is a layout with its value in a tv_info_content child; this helper returns
     * that text.
     */
    private static String row(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.tv_info_content)).getText().toString();
    }

    /**
     * Reads the profile as the server has saved it, which is what each test waits on.
     */
    private JsonObject saved() {
        return server.savedMaybeInfo(me);
    }

    @Test
    public void opensFromTheProfileEditEntryWithTheSavedInfo() {
        EditUserInfoActivity activity = controller.get();
        // The nick row is expected to end with a trailing space after the name.
        assertEquals("阿青 ", row(activity, R.id.layout_nick));
        assertEquals("170", row(activity, R.id.layout_height));
        // The one saved label, 旅行, gives exactly one child in the label flow.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_labels)).getChildCount());
    }

    @Test
    public void aNewNickNameIsSavedToTheBackend() throws Exception {
        EditUserInfoActivity activity = controller.get();
        activity.findViewById(R.id.layout_nick).performClick();
        NickNameEditDialog dialog = (NickNameEditDialog) ShadowDialog.getLatestDialog();
        // Types directly into the dialog's edit field and confirms it, without using a keyboard.
        dialog.editView.setText("小北");
        dialog.tvConfirm.performClick();
        // The test waits on the server first and then on the row, because the screen is only
        // rebound after the save comes back.
        waitFor(() -> "小北".equals(saved().get("nick_name").getAsString()));
        waitFor(() -> "小北 ".equals(row(activity, R.id.layout_nick)));
        // the save rebinds the screen; the media grid keeps a single spacing
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getItemDecorationCount());
    }

    @Test
    public void aPickedAvatarIsUploadedAndSavedAsTheCover() throws Exception {
        EditUserInfoActivity activity = controller.get();
        File picture = new File(activity.getCacheDir(), "picked.png");
        // Writes a real 40 by 30 PNG into the cache dir, so the picked Uri points to a file the
        // upload can read.
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        activity.findViewById(R.id.iv_avatar).performClick();
        // The avatar click starts a pick for a result; the captured request is used to send the
        // answer back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult delivers RESULT_OK with the file Uri to the same request, as a picker app
        // would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> saved().has("avatar"));
        String avatar = saved().get("avatar").getAsString();
        // The uploaded avatar URL is also stored as frame_url of the first media, which makes it
        // the profile cover.
        assertEquals(avatar, saved().getAsJsonArray("medias").get(0).getAsJsonObject().get("frame_url").getAsString());
        // The URL resolves to a file the server received, so the picture was uploaded and not only
        // referenced.
        assertNotNull(server.maybeUploadedFile(avatar));
        // The app's stored user info also takes the new avatar.
        waitFor(() -> avatar.equals(AppConfig.getUserInfo().avatar));
    }

    @Test
    public void anAvatarTheReviewRefusesIsNotSavedAndIsShownWithTheReason() throws Exception {
        // The first string becomes the refusal dialog's title; only the title is checked below.
        server.refuseAvatars("头像未通过审核", "请上传本人清晰正脸照");
        EditUserInfoActivity activity = controller.get();
        File picture = new File(activity.getCacheDir(), "refused.png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        activity.findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        CommonTipDialog tip = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("头像未通过审核", tip.tvTitle.getText().toString());
        // The refused picture never reaches the saved profile.
        assertFalse(saved().has("avatar"));
    }

    @Test
    public void aRecordedVoiceSignatureComesBackAndIsSaved() throws Exception {
        EditUserInfoActivity activity = controller.get();
        // Clears earlier started intents, so the intent read next is the recorder launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.tv_voice_signature).performClick();
        Intent recorder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceSignatureRecordActivity.class.getName(), recorder.getComponent().getClassName());

        UserInfo.VoiceSignature signature = new UserInfo.VoiceSignature();
        signature.url = "http://127.0.0.1/voice.aac";
        signature.duration = 6000;
        // The test posts the VoiceSignatureEvent itself instead of driving the recorder screen;
        // the edit screen takes it and saves it.
        EventBus.getDefault().post(new VoiceSignatureEvent(signature));
        waitFor(() -> saved().has("voice_sign"));
        JsonObject voice = saved().getAsJsonObject("voice_sign");
        assertEquals(signature.url, voice.get("url").getAsString());
        // A new voice signature is saved in the PENDING review state.
        assertEquals("PENDING", voice.get("check_state").getAsString());
        // under review: the screen no longer offers recording
        waitFor(() -> !activity.findViewById(R.id.tv_voice_signature).isClickable());
    }

    @Test
    public void pickedLabelsComeBackAndAreSavedOnLeaving() throws Exception {
        EditUserInfoActivity activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.cl_labels).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoLabelSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The current labels are passed to the picker under "user_label_list"; here that is the
        // single saved 旅行.
        ArrayList<UserInfo.UserLabel> passed = picker.getParcelableArrayListExtra("user_label_list");
        assertEquals("旅行", passed.get(0).title);

        EventBus.getDefault().post(new LabelSelectedEvent(Arrays.asList("美食", "电影")));
        // This is checked right after post with no wait, so the label row has to be rebuilt before
        // post returns.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.fl_labels)).getChildCount());
        // Leaving the screen triggers the label save; nothing is sent to the server when the event
        // arrives.
        activity.onBackPressed();
        waitFor(() -> saved().getAsJsonArray("labels").size() == 2);
        // The order is kept: 美食 is at index 0 and 电影 at index 1.
        assertEquals("电影", saved().getAsJsonArray("labels").get(1).getAsJsonObject().get("title").getAsString());
        waitFor(activity::isFinishing);
    }
}
