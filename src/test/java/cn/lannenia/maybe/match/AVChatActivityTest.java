package cn.lannenia.maybe.match;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.core.common.json.JsonUtil;
import app.core.common.net.client.ApiClient;

import cn.lannenia.im.bean.keep.AVChatInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The call screen as the callee of a call: the invite is shown, refusing it closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AVChatActivityTest {
    private ApiServer server;
    private ActivityController<AVChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void incomingAudioCallShowsInviteAndRefuseClosesScreen() throws InterruptedException {
        AVChatInfoBean info = JsonUtil.fromJson("{\"video_flag\":\"vf1\",\"chat_type\":1,\"chat_scene\":\"AUDIO\","
                + "\"target_user\":{\"uid\":7,\"nick_name\":\"Lily\",\"im_account\":{\"accid\":\"acc7\"}}}", AVChatInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AVChatActivity.class)
                .putExtra("object", info).putExtra("video_flag", "vf1").putExtra("is_video", false);
        controller = Robolectric.buildActivity(AVChatActivity.class, intent).setup();
        AVChatActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.binding.callPanel.getRoot().getVisibility());
        assertEquals("Lily", activity.binding.callPanel.nickName.getText().toString());
        assertEquals("正在邀请你语音通话", activity.binding.callPanel.tipText.getText().toString());

        // Refusing ends the call on the backend (answered on another thread), then the screen closes.
        activity.binding.callPanel.refuseButton.performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptingIncomingCallShowsInCallPanel() {
        AVChatInfoBean info = JsonUtil.fromJson("{\"video_flag\":\"vf2\",\"chat_type\":1,\"chat_scene\":\"AUDIO\","
                + "\"target_user\":{\"uid\":8,\"nick_name\":\"Ann\",\"im_account\":{\"accid\":\"acc8\"}}}", AVChatInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AVChatActivity.class)
                .putExtra("object", info).putExtra("video_flag", "vf2").putExtra("is_video", false)
                .putExtra("invent_fromAccountId", "acc8");
        controller = Robolectric.buildActivity(AVChatActivity.class, intent).setup();
        AVChatActivity activity = controller.get();

        activity.binding.callPanel.acceptLottie.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.binding.chatPanel.getRoot().getVisibility());
        assertEquals(View.GONE, activity.binding.callPanel.getRoot().getVisibility());
        assertEquals("Ann", activity.binding.chatPanel.nickName.getText().toString());
    }
}
