/*
 * Walks the create-group flow end to end. The deep link must be handled and must start an
 * activity. Robolectric records started activities rather than launching them, so the test builds
 * CreateGroupActivity from that recorded intent. Naming the group and tapping create must finish
 * the page and start GroupChatActivity. The test then checks through the backend that the user is
 * listed first as OWNER, and through the IM that the team carries the name. The finally block
 * stops the server and logs out even if an assertion fails.
 */
package cn.lannenia.maybe.message.group.ui;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.deeplink.DeepLinkHandler;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The create-group link opens the page; the named group is created with the user as owner and its chat opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    @Test
    public void theLinkCreatesAGroupAndOpensItsChat() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            AccountInfo me = maybeLogin(server, "13800138171");
            // Saving the account as the app's logged-in user lets the link handler and the create
            // request act as this user.
            AppConfig.saveAccount(me, true);
            assertTrue(DeepLinkHandler.handleUri("wlmaybe://group/create", null));
            // Idling lets posted navigation run before the started intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CreateGroupActivity page = Robolectric.buildActivity(CreateGroupActivity.class, started).setup().get();

            ((EditText) page.findViewById(R.id.et_group_name)).setText("Hikers");
            page.findViewById(R.id.tv_group_create).performClick();
            // The page finishing is the signal that the create request has come back.
            waitFor(page::isFinishing);

            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("Hikers", chat.getStringExtra("nick"));
            // Members are fetched with the group_id extra the chat was started with; if that extra
            // were missing, 0 would be sent.
            JsonArray members = ApiClient.getInstance().get(GroupProfileFragment.GROUP_MEMBERS,
                    new ApiRequest.RequestParamsBuilder().put("group_id", chat.getLongExtra("group_id", 0)).build(page),
                    new ResponseType<>(JsonArray.class)).blockingFirst();
            JsonObject owner = members.get(0).getAsJsonObject();
            assertEquals(me.uid, owner.get("uid").getAsLong());
            assertEquals("OWNER", owner.get("type").getAsString());
            // the user is in the group's IM team
            assertTrue(NimCloud.login(new LoginInfo(String.valueOf(me.uid), me.token)));
            assertEquals("Hikers", NimCloud.queryTeam(chat.getStringExtra("group_im_id")).getName());
        } finally {
            NimCloud.logout();
            server.stop();
        }
    }
}
