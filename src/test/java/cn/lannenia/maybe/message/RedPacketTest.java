/*
 * Sends and opens red packets from the input panel's red-packet action in a chat room and in a
 * group, all against a stub API server and the IM client. setUp signs in the user, creates the
 * chat service, builds a web view screen to follow links from, and clears earlier starts. Sends go
 * through sendRedPacket, and the helper record() fetches the server's opening list for a packet.
 * The chat-room test follows the coins: refused at 0, 30 after opening a dropped packet, and 10
 * after sending 20. Another account then takes those 20 coins. The group test shows a packet
 * refused at 0 coins without any charge.
 */
package cn.lannenia.maybe.message;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static cn.lannenia.maybe.TestSupport.nextStarted;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.dialog.ConfirmDialog;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.deeplink.DeepLinkHandler;
import app.main.dialog.RedPacketSendDialog;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.RedPackageBean;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import cn.lannenia.maybe.message.group.ui.CreateGroupActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/**
 * Red packets in a chat room and a group, sent from the input panel's action: paid from the sender's
 * coins (refused when short), opened by another member, listed in the packet's record.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * The signed-in user, whose token the record requests use and whose coin balance the tests
     * check.
     */
    private ApiServer server;
    private AccountInfo me;
    private ServiceController<ChatService> im;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        me = maybeSignIn(server, "13800138202");
        // The chat service must exist before any chat screen opens, so messages reach those
        // screens.
        im = Robolectric.buildService(ChatService.class).create();
        // the screen the links are followed from
        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://example.org/")).setup();
        // Clearing the started activities drops whatever setUp itself started, so each
        // nextStarted() in a test returns the test's own starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        im.destroy();
        NimCloud.logout();
        server.stop();
    }

    /** The input panel's red-packet action: its form, filled in and sent. */
    private RedPacketSendDialog sendRedPacket(View screen, int amount, int count) {
        // Tapping the action shows the form as the newest dialog, which is why it is taken from
        // ShadowDialog right after the click.
        screen.findViewById(R.id.iv_red_packet).performClick();
        RedPacketSendDialog form = (RedPacketSendDialog) ShadowDialog.getLatestDialog();
        form.amount.setText(String.valueOf(amount));
        // Amount and count are typed as text, so the form parses them when confirming; the caller
        // gets the form back to check whether it stayed open.
        form.count.setText(String.valueOf(count));
        form.tvConfirm.performClick();
        return form;
    }

    private JsonObject record(long id) {
        // The record is fetched synchronously: blockingFirst waits for the server's JSON, whose
        // opens array lists who opened the packet.
        return ApiClient.getInstance().get("/api/red_packet/" + id + "/record", new ApiRequest.RequestParamsBuilder()
                .put("token", me.token).build(), new ResponseType<>(JsonObject.class)).blockingFirst();
    }

    @Test
    public void aChatRoomsRedPacketIsPaidFromCoinsOpenedAndRecorded() throws Exception {
        // Room 7 is the server's room id and 42 its IM room id; the deep link and the history
        // lookup below use each in turn.
        server.addChatRoom(7, 42, "hall");
        AccountInfo other = maybeLogin(server, "13800138201");
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id=7&im_room_id=42&name=hall", null));
        // The deep link only starts the room screen; it is built from the intent it started.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, nextStarted()).setup().get();
        View screen = room.getWindow().getDecorView();

        // no coins yet: refused, the form stays
        RedPacketSendDialog refused = sendRedPacket(screen, 20, 1);
        // The user has no coins yet, so sending 20 must raise the shortage toast, and the form
        // stays showing.
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refused.isShowing());
        refused.dismiss();

        // a campaign's red packet in the room: the user opens it from its row, and its record opens
        long dropped = server.dropRedPacket(7, 30, 1, "官方红包");
        RecyclerView list = room.chatRoomFragment.inputHelper.recyclerView;
        // The list is measured and laid out at 1080 by 1920 on each poll, since a RecyclerView
        // creates row views only when laid out, and the red-package row cannot be found before
        // that.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.ll_content_red_package) != null;
        });
        list.findViewById(R.id.ll_content_red_package).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
        // Confirming opens the packet and then starts the web view on the packet's record page on
        // this server.
        assertEquals(server.baseUrl() + "/api/red_packet/" + dropped + "/record", nextStarted().getStringExtra("url"));
        // Opening the 30-coin packet gives the user a balance of 30.
        assertEquals(30, server.coins(me.uid));
        assertEquals(me.uid, record(dropped).getAsJsonArray("opens").get(0).getAsJsonObject().get("uid").getAsLong());

        // the user's own packet, from those coins: another account opens it and the record lists them
        Dialog sent = sendRedPacket(screen, 20, 1);
        waitFor(() -> !sent.isShowing());
        assertEquals(10, server.coins(me.uid));
        // The newest message in IM room 42, taken from just after now, is the card the send
        // posted; its data carries the packet id.
        CommandAttachment card = (CommandAttachment) NimCloud.chatRoomHistory("42", System.currentTimeMillis() + 1, 1).get(0).getAttachment();
        long id = ((ChatRoomRedPackageAttachment) card.getData()).red_packet_id;
        // The other account opens the packet by API in room 7, after which it counts as opened and
        // can no longer be opened.
        RedPackageBean opened = ApiClient.getInstance().get("/api/red_packet/" + id + "/open", new ApiRequest.RequestParamsBuilder()
                .put("token", other.token).put("chat_room_id", 7).build(), new ResponseType<>(RedPackageBean.class)).blockingFirst();
        assertTrue(opened.hasOpen());
        assertFalse(opened.canOpen());
        // The single share of 20 coins goes to the opener, who is then the first entry in the
        // record.
        assertEquals(20, server.coins(other.uid));
        assertEquals(other.uid, record(id).getAsJsonArray("opens").get(0).getAsJsonObject().get("uid").getAsLong());
    }

    @Test
    public void aGroupsRedPacketWithoutCoinsIsRefused() throws Exception {
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://group/create", null));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, nextStarted()).setup().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("Hikers");
        create.findViewById(R.id.tv_group_create).performClick();
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class, nextStarted()).setup().get();
        // Idling the main looper lets the group chat finish binding before its red-packet action
        // is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Ten coins split into 2 packets, with a balance of 0, must be refused like the room case.
        RedPacketSendDialog form = sendRedPacket(group.getWindow().getDecorView(), 10, 2);
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        // The refused send charges nothing, so the balance stays 0.
        assertEquals(0, server.coins(me.uid));
    }
}
