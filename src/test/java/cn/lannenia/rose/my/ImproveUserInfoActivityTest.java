/*
 * Tests ImproveUserInfoActivity against a local ApiServer stub, seeded in setUp with an age, a
 * sign, an education and a partner age range. open starts the screen the way a system notice with
 * the editor link does. It captures the started intent, builds the activity from it and waits
 * until education shows the seeded value, so every test begins on a loaded profile. Edits go
 * through the screen's own dialogs, sticky events or activity results. The test then polls the
 * stub or hasChangedParams until the save lands. tearDown relies on open having assigned
 * controller.
 */
package cn.lannenia.rose.my;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.core.common.net.client.ApiClient;
import app.core.main.message.fragment.SystemMessageFragment;
import cn.lannenia.rose.bean.SystemMessage;
import cn.lannenia.rose.bean.TagBean;
import cn.lannenia.rose.dialog.CommonEditDialog;
import cn.lannenia.rose.dialog.CommonSelectDialog;
import cn.lannenia.rose.my.profile.UserProfileActivityTest;
import core.app.feature.event.TagEditEvent;
import lib.core.feature.picker.ImagePicker;
import stub.server.ApiServer;

/** The rose profile editor: opened by the rose link, it shows the saved profile and saves each edit. */
@RunWith(RobolectricTestRunner.class)
public class ImproveUserInfoActivityTest {
    private ApiServer server;
    private ActivityController<ImproveUserInfoActivity> controller;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // The profile test's login helper returns the uid. The stub's profile and dating info are
        // then changed before any screen reads them.
        uid = UserProfileActivityTest.login(server, "13600136030", "小玫");
        server.roseProfile(uid).age = 26;
        JsonObject saved = server.datingInfo(uid);
        saved.addProperty("sign", "喜欢旅行");
        saved.addProperty("education", "本科");
        saved.addProperty("condition_age_min", 24);
        saved.addProperty("condition_age_max", 30);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Opens the editor as a tap on a rose system notice with the editor's link does. */
    private ImproveUserInfoActivity open() throws InterruptedException {
        SystemMessage notice = new SystemMessage();
        notice.url = "wlrose://me/info/edit";
        // A new, unattached SystemMessageFragment is used only for its click handling. The
        // activity it starts is recorded on the application shadow.
        new SystemMessageFragment().onItemClicked(notice);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImproveUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the link handling put on it.
        controller = Robolectric.buildActivity(ImproveUserInfoActivity.class, next).setup();
        ImproveUserInfoActivity activity = controller.get();
        // Waiting on a seeded dating field means the profile has been loaded before any test reads
        // or edits the screen.
        waitFor(() -> "本科".equals(activity.tvEditEducation.getText().toString()));
        return activity;
    }

    private static void click(android.view.View view) {
        view.performClick();
        // Idling after each click runs the posted work, so a dialog opened by the click exists by
        // the time getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's text dialog: the text typed, then confirmed. */
    private static void editText(ImproveUserInfoActivity activity, int row, String text) {
        click(activity.findViewById(row));
        CommonEditDialog dialog = (CommonEditDialog) ShadowDialog.getLatestDialog();
        // Assumes the click opened a CommonEditDialog. Any other latest dialog fails the cast.
        dialog.etContent.setText(text);
        click(dialog.mViewConfirm);
    }

    @Test
    public void theRoseLinkOpensItOnTheSavedProfile() throws Exception {
        ImproveUserInfoActivity activity = open();
        assertEquals("小玫", activity.tvEditNick.getText().toString());
        assertEquals("喜欢旅行", activity.tvEditSign.getText().toString());
        assertEquals("26", activity.tvEditAge.getText().toString());
        assertEquals("24 - 30", activity.tvEditFriendAge.getText().toString());
    }

    @Test
    public void anEditedNicknameIsSavedOnTheAccount() throws Exception {
        ImproveUserInfoActivity activity = open();
        editText(activity, cn.lannenia.rose.R.id.ll_content_edit_nick, "玫瑰");
        // hasChangedParams turning false is taken as the sign that the save has finished.
        waitFor(() -> !activity.hasChangedParams());
        assertEquals("玫瑰", server.accountByPhone("13600136030").nickName);
    }

    @Test
    public void aSignEditedBackToItsFormerValueIsSavedAgain() throws Exception {
        ImproveUserInfoActivity activity = open();
        editText(activity, cn.lannenia.rose.R.id.ll_content_edit_sign, "喜欢爬山");
        waitFor(() -> !activity.hasChangedParams() && "喜欢爬山".equals(server.datingInfo(uid).get("sign").getAsString()));
        // Once saved, the screen holds the saved profile again.
        waitFor(() -> "喜欢爬山".equals(activity.userInfoBean.dating_info.sign));

        // Setting the sign back to the seeded value must still be sent. The wait above makes sure
        // the screen's held profile already has the first edit, so this value counts as a change.
        editText(activity, cn.lannenia.rose.R.id.ll_content_edit_sign, "喜欢旅行");
        waitFor(() -> !activity.hasChangedParams());
        assertEquals("喜欢旅行", server.datingInfo(uid).get("sign").getAsString());
    }

    @Test
    public void aPickedOptionIsSavedByItsKey() throws Exception {
        ImproveUserInfoActivity activity = open();
        click(activity.findViewById(cn.lannenia.rose.R.id.ll_content_edit_marriage));
        CommonSelectDialog dialog = (CommonSelectDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the marriage wheel is picked. The screen shows its label, and the stub stores
        // the same text under the marry key.
        dialog.wheelViewLeft.setCurrentItem(1);
        click(dialog.mViewConfirm);
        assertEquals("离异", activity.tvEditMarriage.getText().toString());
        waitFor(() -> !activity.hasChangedParams());
        assertEquals("离异", server.datingInfo(uid).get("marry").getAsString());
    }

    @Test
    public void editedTagsAreSaved() throws Exception {
        ImproveUserInfoActivity activity = open();
        TagBean tag = new TagBean();
        tag.name = "爬山";
        TagEditEvent event = new TagEditEvent();
        event.intent = new Intent().putExtra("type", 3).putExtra("tag_list", new ArrayList<>(Collections.singletonList(tag)));
        // Posted sticky, so the activity receives it whether or not it has subscribed yet. The
        // stub then gains favorite_sport_tag holding the tag.
        EventBus.getDefault().postSticky(event);
        waitFor(() -> server.datingInfo(uid).has("favorite_sport_tag"));
        JsonArray saved = server.datingInfo(uid).getAsJsonArray("favorite_sport_tag");
        assertEquals("爬山", saved.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aTagWiderThanItsRowIsSavedAndShownAsMore() throws Exception {
        ImproveUserInfoActivity activity = open();
        TagBean tag = new TagBean();
        // Wider than the whole tag row, even with the test environment's narrow text measuring.
        tag.name = "爬山".repeat(200);
        TagEditEvent event = new TagEditEvent();
        event.intent = new Intent().putExtra("type", 3).putExtra("tag_list", new ArrayList<>(Collections.singletonList(tag)));
        EventBus.getDefault().postSticky(event);
        waitFor(() -> server.datingInfo(uid).has("favorite_sport_tag"));
        JsonArray saved = server.datingInfo(uid).getAsJsonArray("favorite_sport_tag");
        assertEquals(tag.name, saved.get(0).getAsJsonObject().get("name").getAsString());
        ViewGroup row = activity.mSportTags.findViewById(cn.lannenia.rose.R.id.ll_tags_container);
        // The too-wide tag is shown as a single child carrying the logo view, which is the row's
        // more form, rather than as the tag itself.
        assertEquals(1, row.getChildCount());
        assertNotNull(row.getChildAt(0).findViewById(cn.lannenia.rose.R.id.logo));
    }

    @Test
    public void aPickedPhotoIsUploadedAndSaved() throws Exception {
        ImproveUserInfoActivity activity = open();
        File picture = File.createTempFile("photo", ".jpg");
        byte[] bytes = {7, 8, 9};
        Files.write(picture.toPath(), bytes);
        // Calls the result handler directly with a file uri instead of driving a picker. The stub
        // keeps the uploaded bytes under the URL saved in images.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> server.datingInfo(uid).has("images"));
        String url = server.datingInfo(uid).getAsJsonArray("images").get(0).getAsString();
        assertArrayEquals(bytes, server.uploadedFile(url));
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        ImproveUserInfoActivity activity = open();
        click(activity.mIvAvatar);
        // The avatar tap has to start a GET_CONTENT picker for a result. The pick is then fed
        // straight to onActivityResult with ImagePicker.REQUEST_PICK.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {4, 5, 6};
        Files.write(picture.toPath(), bytes);
        activity.onActivityResult(ImagePicker.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for both the stub's avatar URL and the screen's saved state before comparing the
        // uploaded bytes.
        waitFor(() -> !server.roseProfile(uid).avatar.isEmpty() && !activity.hasChangedParams());
        assertArrayEquals(bytes, server.uploadedFile(server.roseProfile(uid).avatar));
    }
}
