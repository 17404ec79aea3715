/*
 * Drives ChatRoomActivity against the IM and the stub backend. A message posted into room 42
 * before the screen opens must be the last list item. Text sent through the fragment's message
 * manager must show up last in the list and be the newest entry the history loader returns. Both
 * accounts enter the room first, so the other's message has a room to land in. The main looper is
 * idled after each step because loading and sending deliver their results there.
 */
package cn.lannenia.maybe.message.chatroom;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat.ChatRoomHistoryLoader;
import app.chat2.ChatItem;
import app.config.AppConfig;
import app.core.common.ImageCallback;
import app.core.common.net.client.ApiClient;
import cn.lannenia.maybe.bean.ChatRoomBean;
import stub.server.ApiServer;

/** Job: a text chat room shows its history and sends the user's text to the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    @Test
    public void roomShowsHistoryAndSendsText() throws Exception {
        ApiServer server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String other = maybeLogin(server, "13800138101").im_account.accid;
        String me = maybeSignIn(server, "13800138100").im_account.accid;
        // The IM room id 42 matches nim_room_id and the im_room_id extra. The backend room id 7 is
        // a separate key.
        String room = "42";
        NimCloud.enterChatRoom(room, me, new HashMap<>());
        NimCloud.enterChatRoom(room, other, new HashMap<>());
        NimCloud.send(NimCloud.createMessage(other, room, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, "hi", null));

        ChatRoomBean bean = new ChatRoomBean();
        bean.id = 7;
        bean.nim_room_id = 42;
        bean.name = "hall";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("room_id", 7L).putExtra("im_room_id", 42L).putExtra("nick", "hall").putExtra("object", bean);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // Runs queued main-thread work, so the history fetched on start reaches the adapter before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // This same list reference is read again after sending, so the second check relies on the
        // adapter updating it in place.
        List<ChatItem> shown = activity.chatRoomFragment.inputHelper.adapter.getData();
        assertEquals("hi", shown.get(shown.size() - 1).getMessage().toString());

        activity.chatRoomFragment.messageManager.sendTextMessage("hello", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", shown.get(shown.size() - 1).getMessage().toString());
        List<ChatRoomMessage> history = new ArrayList<>();
        // Asks for one message older than a moment just past now, which is the newest in the room:
        // the text just sent.
        ChatRoomHistoryLoader.load(room, System.currentTimeMillis() + 1, 1, new ImageCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> messages) {
                history.addAll(messages);
            }
        });
        // The loader's callback runs on the main looper, so history stays empty until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", history.get(0).getContent());
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }
}
