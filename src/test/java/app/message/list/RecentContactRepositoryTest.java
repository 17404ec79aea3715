package app.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.chat2.ChatItem;
import app.core.common.AppContext;
import app.core.common.ImageCallback;

/** The recent-contact rows and the unread contact the main screen's exit dialog offers. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactRepositoryTest {

    @After
    public void tearDown() {
        RecentContactRepository.getInstance().clear();
        NimCloud.logout();
    }

    @Test
    public void loadsContactRowsAndFindsTheUnreadOne() {
        AppContext.init(RuntimeEnvironment.getApplication());
        String me = "me" + System.nanoTime();
        String other = "other" + System.nanoTime();
        NimCloud.registerAccount(me, "t1");
        NimCloud.registerAccount(other, "t2");
        NimCloud.login(new LoginInfo(me, "t1"));
        RecentContactRepository repository = RecentContactRepository.getInstance();
        assertNull(repository.getUnreadContact());

        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null));
        List<ChatItem> rows = new ArrayList<>();
        repository.load(true, (ImageCallback<List<ChatItem>>) rows::addAll);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows.size());
        assertEquals(other, rows.get(0).getContactId());
        assertEquals("hi", rows.get(0).getMessage().toString());
        assertEquals(other, repository.getUnreadContact().getContactId());
    }
}
