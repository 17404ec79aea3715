/*
 * Signs three accounts into a stub API server and gives the last one an intimacy with the first.
 * It then follows the /message/my_cp/list route with the INTIMATE_FRIEND parameter and checks that
 * MateListActivity starts. The test also checks that the activity hosts a StarTargetFragment of
 * that list type listing only the first account. The saved token is replaced on each login, so the
 * list is read as the account that logged in last.
 */
package app.friend.startarget;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.deeplink.DeepLinkHandler;
import ext.router.core.params.RouteParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** The message page's intimate entrance opens the list of the users the account is intimate with. */
@RunWith(RobolectricTestRunner.class)
public class MateListActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Requests a code for the phone, reads back the code the stub issued, logs in with both, and
     * saves the returned token so later ApiClient requests go as this account. The nickname is set
     * on the server's record afterwards, and the account's uid is returned.
     */
    private long login(String phone, String nick) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // blockingSubscribe waits for the code request to finish, so codeFor has a code to return
        // on the next step.
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
        params.put("code", server.codeFor(phone));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, params, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
        server.accountByPhone(phone).nickName = nick;
        return server.accountByPhone(phone).uid;
    }

    @Test
    public void intimateEntranceListsIntimateFriends() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Order matters: Me logs in last, so its token is the one in use; Bob has no intimacy and
        // must not appear in the list.
        long friend = login("13800138081", "Ann");
        login("13800138082", "Bob");
        long me = login("13800138083", "Me");
        // An intimacy of 300 between Me and Ann is the only relation set up.
        server.setIntimacy(me, friend, 300);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DeepLinkHandler.navigate("/message/my_cp/list", RouteParams.of("INTIMATE_FRIEND"));
        // No looper idle is needed: the route records the start before navigate returns.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MateListActivity.class.getName(), opened.getComponent().getClassName());

        MateListActivity activity = Robolectric.buildActivity(MateListActivity.class, opened).setup().get();
        StarTargetFragment found = null;
        // Keeps the last StarTargetFragment among the activity's fragments; if there is none,
        // found stays null and the wait below throws.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            found = f instanceof StarTargetFragment ? (StarTargetFragment) f : found;
        }
        // The lambda below needs an effectively final variable, hence the copy.
        StarTargetFragment list = found;
        // The adapter fills after the list request returns, so the test polls instead of asserting
        // at once.
        waitFor(() -> !list.adapter.getData().isEmpty());
        assertEquals("INTIMATE_FRIEND", list.listType);
        // One row: Bob, who is logged in but has no intimacy, is left out.
        assertEquals(1, list.adapter.getData().size());
        assertEquals("Ann", list.adapter.getData().get(0).getNick_name());
    }
}
