/*
 * Checks that a host's room invitation, passed as JSON to EmptyActivity with type 1, shows
 * InviteBlindDialog and that accepting it starts LiveActivity for that room. A host account is
 * logged in and given an open room on the stub server, and its uid, nickname and room id fill the
 * InviteBlindBean. The dialog's title and host name must both be built from the nickname. Tapping
 * confirm must start LiveActivity with the room id as a string extra.
 */
package cn.lannenia.rose.dialog.blind;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.common.json.JsonUtil;
import app.core.common.net.client.ApiClient;
import cn.lannenia.rose.bean.InviteBlindBean;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.blinddate.live.LiveActivity;
import cn.lannenia.rose.home.EmptyActivity;
import stub.server.ApiServer;

/** An invitation into a host's room shows over any screen; accepting it opens the room. */
@RunWith(RobolectricTestRunner.class)
public class InviteBlindDialogTest {
    /**
     * No activity controller is kept, so tearDown only stops this server.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsAndAcceptOpensTheRoom() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo host = roseLogin(server, "13700137050");
        // The returned room id is later compared as text, since the bean and the intent extra both
        // hold it as a string.
        long room = server.openRoseRoom(host.uid);
        InviteBlindBean invite = new InviteBlindBean();
        invite.host = new InviteBlindBean.Host();
        invite.host.uid = host.uid;
        invite.host.nick_name = "红娘小美";
        invite.room_id = String.valueOf(room);
        // The type 1 extra and the invite_blind_data JSON together make EmptyActivity show the
        // invitation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("type", 1).putExtra("invite_blind_data", JsonUtil.toJson(invite));
        Robolectric.buildActivity(EmptyActivity.class, intent).setup();

        // Taken as the most recently shown dialog; the cast fails if anything else was shown last.
        InviteBlindDialog dialog = (InviteBlindDialog) ShadowDialog.getLatestDialog();
        assertEquals("红娘小美邀请你进入视频房间", dialog.mTvTitle.getText().toString());
        assertEquals("红娘小美", dialog.mTvHostName.getText().toString());
        dialog.mViewConfirm.performClick();
        // Runs the confirm click's queued work so the start of LiveActivity is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(room), opened.getStringExtra("room_id"));
    }
}
