package app.message.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat2.ChatItem;
import app.core.common.AppContext;
import app.deeplink.Navigator;

/** The unreplied-chats entry lists the chats whose friend relation went unreplied; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class NotReplyActivityTest {

    @After
    public void tearDown() {
        RecentContactRepository.getInstance().clear();
        NimCloud.logout();
    }

    @Test
    public void listsUnrepliedChatsAndOpensOne() {
        AppContext.init(RuntimeEnvironment.getApplication());
        String me = "me" + System.nanoTime();
        String cold = "cold" + System.nanoTime();
        String warm = "warm" + System.nanoTime();
        NimCloud.registerAccount(me, "t1");
        NimCloud.registerAccount(cold, "t2");
        NimCloud.registerAccount(warm, "t3");
        NimCloud.login(new LoginInfo(me, "t1"));
        NimCloud.send(NimCloud.createMessage(cold, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null));
        NimCloud.send(NimCloud.createMessage(warm, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hey", null));
        NimCloud.updateFriend(me, cold, "{\"reply\":0}");
        NimCloud.updateFriend(me, warm, "{\"reply\":1}");

        Navigator.navigate("/message/not_reply", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotReplyActivity activity = Robolectric.buildActivity(NotReplyActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.adapter.getData().size());
        assertEquals(cold, ((ChatItem) activity.adapter.getData().get(0)).getContactId());
        activity.adapter.getOnItemClickListener().onItemClick(activity.adapter, null, 0);
        assertEquals(cold, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("nim_id"));
    }
}
