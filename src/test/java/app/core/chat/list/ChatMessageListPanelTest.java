package app.core.chat.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.list.MessageProvider;
import app.chat2.ChatItem;
import app.core.common.AppContext;
import cn.lannenia.im.R;

/** History paging of a one-to-one chat: the newest page first, older pages above it, oldest on top. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageListPanelTest {

    @After
    public void tearDown() {
        NimCloud.logout();
    }

    @Test
    public void loadsNewestPageThenOlderPageAbove() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        String me = "me" + System.nanoTime();
        String other = "other" + System.nanoTime();
        NimCloud.registerAccount(me, "t1");
        NimCloud.registerAccount(other, "t2");
        NimCloud.login(new LoginInfo(me, "t1"));
        for (int i = 0; i < 25; i++) {
            NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "m" + i, null));
        }
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_single_chat, null);

        ChatMessageListPanel panel = new ChatMessageListPanel(new MessageProvider(null, other, SessionTypeEnum.P2P),
                root, scheme -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatMessageListPanel.PAGE_SIZE, panel.adapter.getData().size());
        assertEquals("m5", text(panel, 0));
        assertEquals("m24", text(panel, 19));

        panel.loadHistoryBefore(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, panel.adapter.getData().size());
        assertEquals("m0", text(panel, 0));
        assertEquals("m24", text(panel, 24));
    }

    private static String text(ChatMessageListPanel panel, int row) {
        ChatItem item = panel.adapter.getData().get(row);
        return item.getMessage().toString();
    }
}
