/*
 * Checks one user's guard list on the stub backend: two other users send her gifts, and the list
 * is opened through the app's navigator. The list must rank the sender who gave the most roses
 * first, even when that sender sent fewer gifts.
 */
package cn.lannenia.rose.blinddate.list;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.feature.blinddate.list.GuardFragment;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.deeplink.Navigator;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import module.app.main.blind.live.LiveRoomApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** A user's guard list: those who sent them gifts, the most roses first. */
@RunWith(RobolectricTestRunner.class)
public class GuardListActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** As user: the new user's roses claimed, then gifts of giftId to "to". */
    private void sendGifts(UserInfo user, long to, int giftId, int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", user.token);
        ApiClient.getInstance().request(LiveRoomApi.CLAIM_ROSE, params, new ResponseType<>(Object.class)).blockingSubscribe();
        // "to_uid", "gift_id" and "num" are added after the claim, so the claim request goes out
        // with the token alone and the gift send reuses the same map.
        params.put("to_uid", to);
        params.put("gift_id", giftId);
        params.put("num", num);
        ApiClient.getInstance().post(ApiUrls.GIFT_SEND, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
    }

    @Test
    public void listsWhoSentGiftsTheMostRosesFirst() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        UserInfo her = roseLogin(server, "13700137010");
        UserInfo few = roseLogin(server, "13700137011");
        UserInfo many = roseLogin(server, "13700137012");
        // few sends three of gift 1 and many sends two of gift 2, yet many ranks first, so the
        // order follows roses given and not the number of gifts.
        sendGifts(few, her.uid, 1, 3);
        sendGifts(many, her.uid, 2, 2);
        // Her account is saved as the app's user before the list opens.
        AccountUtils.saveUserInfo(her);

        // Robolectric records the navigator's start, and the activity is built from that intent so
        // it receives her uid.
        Navigator.openGuardList(her.uid);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GuardListActivity activity = Robolectric.buildActivity(GuardListActivity.class, opened).setup().get();
        // The guard list is the fragment placed in the activity's content_recycler_view container.
        GuardFragment guards = (GuardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_recycler_view);
        // Exactly two guards: each sender appears once.
        waitFor(() -> guards.adapter.getData().size() == 2);
        assertEquals(many.uid, guards.adapter.getItem(0).uid);
        assertEquals(few.uid, guards.adapter.getItem(1).uid);
    }
}
