/*
 * Runs ChatRoomHistoryLoader against a local ApiServer under Robolectric. A fresh room is entered,
 * a message from a second account must show as its latest history, then this account's own
 * message, and after clear the history must be empty.
 */
package app.chat;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat.list.PanelLifecycle;
import app.chat2.ChatRoomMessageItem;
import app.chat2.UserExtInfo;
import app.config.AppConfig;
import app.core.common.ImageCallback;
import app.core.common.net.client.ApiClient;
import app.core.im.room.ChatRoomCallback;
import app.core.im.room.RoomInfo;
import stub.server.ApiServer;

/** The room card's last message: entering a room, sending to it, its history, and forgetting it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomHistoryLoaderTest {

    /**
     * Results are collected rather than asserted in the callback, so a callback that never runs
     * shows up as an empty list.
     */
    private List<ChatRoomMessage> load(String room) {
        List<ChatRoomMessage> result = new ArrayList<>();
        ChatRoomHistoryLoader.load(room, System.currentTimeMillis(), 1, new ImageCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> messages) {
                result.addAll(messages);
            }
        });
        // Idling the main looper runs the posted callback before returning; without it the list
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void sentMessagesAreTheRoomHistoryUntilCleared() throws Exception {
        // Port 0 lets the server pick a free port, and the client is pointed at the URL it got.
        ApiServer server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Only the other account's IM accid is kept, to send a message as that account below.
        String other = maybeLogin(server, "13800138103").im_account.accid;
        maybeSignIn(server, "13800138102");
        // The nanoTime suffix makes a new room each run, so history from earlier runs cannot meet
        // the assertions.
        String room = "room" + System.nanoTime();
        List<String> entered = new ArrayList<>();
        ChatRoomHistoryLoader.enterChatRoom(room, "", "hall", new HashMap<>(), new ChatRoomCallback() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                entered.add(roomInfo.roomId + "/" + roomInfo.name);
            }

            @Override
            public void onFailed(int code) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room + "/hall", entered.get(0));

        NimCloud.enterChatRoom(room, other, new HashMap<>());
        NimCloud.send(NimCloud.createMessage(other, room, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, "hi", null));
        assertEquals("hi", load(room).get(0).getContent());

        UserExtInfo info = new UserExtInfo();
        info.nickName = "Me";
        List<String> sent = new ArrayList<>();
        // The PanelLifecycle callbacks carry the send result here: onPause records a success and
        // onResume a failure, so [sent] means one success and no failure.
        ChatRoomMessageItem item = ChatRoomHistoryLoader.createMessage(room, "hello", true, info, new PanelLifecycle() {
            @Override
            public void onPause() {
                sent.add("sent");
            }

            @Override
            public void onResume() {
                sent.add("failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sent]", sent.toString());
        assertEquals("Me", item.getNickName());
        assertEquals("hello", load(room).get(0).getContent());

        ChatRoomHistoryLoader.clear(room);
        assertTrue(load(room).isEmpty());
        // Logging out both sides and stopping the server keep this state out of other tests.
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }
}
