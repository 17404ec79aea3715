/*
 * Uses the ApiServer stub and NimCloud to test one path: a second account sends a P2P text to the
 * signed-in one, the repository loads, and the test checks the single row it returns and the
 * unread contact it reports. There is no @Before, so the test starts the stub itself. tearDown
 * clears the repository singleton, the IM login, the saved account and the server.
 */
package app.message.list;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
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
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.ImageCallback;
import app.core.common.net.client.ApiClient;
import stub.server.ApiServer;

/** The recent-contact rows and the unread contact the main screen's exit dialog offers. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactRepositoryTest {

    private ApiServer server;

    @After
    public void tearDown() {
        RecentContactRepository.getInstance().clear();
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    @Test
    public void loadsContactRowsAndFindsTheUnreadOne() throws Exception {
        // AppContext must be set before the API client or the repository is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // This account serves only as the sender: its IM accid is all the test uses.
        String other = maybeLogin(server, "13800138093").im_account.accid;
        String me = maybeSignIn(server, "13800138092").im_account.accid;
        RecentContactRepository repository = RecentContactRepository.getInstance();
        // Before any message arrives, there is no unread contact.
        assertNull(repository.getUnreadContact());

        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null));
        List<ChatItem> rows = new ArrayList<>();
        // The cast picks the ImageCallback form of the callback, which appends the loaded rows to
        // the list.
        repository.load(true, (ImageCallback<List<ChatItem>>) rows::addAll);
        // Runs the tasks posted to the main looper, so the callback has filled the rows before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows.size());
        assertEquals(other, rows.get(0).getContactId());
        assertEquals("hi", rows.get(0).getMessage().toString());
        assertEquals(other, repository.getUnreadContact().getContactId());
    }
}
