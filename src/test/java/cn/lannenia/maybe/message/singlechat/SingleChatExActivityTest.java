package cn.lannenia.maybe.message.singlechat;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.chat.single.SingleChatFragment;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import stub.server.ApiServer;

/**
 * The one-to-one chat opened from "/chat/single": the chat info comes from the backend, a message
 * from the peer joins the list, and a text typed here reaches the peer through the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatExActivityTest {
    private ApiServer server;
    private ActivityController<SingleChatExActivity> controller;
    private ServiceController<ChatService> service;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    private JsonObject login(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
        params.put("code", server.codeFor(phone));
        return ApiClient.getInstance().post(ApiPaths.LOGIN, params, null, new ResponseType<>(JsonObject.class)).blockingFirst();
    }

    @Test
    public void opensFromRouteShowsIncomingAndSendsText() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        JsonObject me = login("13800138062");
        JsonObject peer = login("13800138063");
        long myUid = me.get("uid").getAsLong();
        long peerUid = peer.get("uid").getAsLong();
        server.makeFriends(myUid, peerUid);
        String myIm = "m6me" + System.nanoTime();
        String peerIm = "m6peer" + System.nanoTime();
        NimCloud.registerAccount(myIm, "t1");
        NimCloud.registerAccount(peerIm, "t2");
        NimCloud.updateUserInfo(myIm, "Me", "", GenderEnum.MALE, null);
        AccountInfo account = new AccountInfo();
        account.uid = myUid;
        account.token = me.get("token").getAsString();
        account.im_account = new UserInfo.ImAccount();
        account.im_account.accid = myIm;
        account.im_account.token = "t1";
        AppConfig.saveAccount(account, true);
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), account.token);
        NimCloud.logout();
        NimCloud.login(new LoginInfo(myIm, "t1"));
        service = Robolectric.buildService(ChatService.class).create();

        Navigator.openChat("Peer", "", peerIm, peerUid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleChatExActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(SingleChatExActivity.class, started).setup();
        SingleChatExActivity activity = controller.get();
        waitFor(() -> activity.chatInfo != null);
        assertEquals(peerUid, activity.chatInfo.user.uid);
        assertTrue(activity.chatInfo.isFriend());

        SingleChatFragment fragment = (SingleChatFragment) activity.getCurrentFragment();
        NimCloud.send(NimCloud.createMessage(peerIm, myIm, SessionTypeEnum.P2P, MsgTypeEnum.text, "hi there", null));
        shadowOf(Looper.getMainLooper()).idle();
        int size = fragment.presenter.adapter.getData().size();
        assertEquals("hi there", fragment.presenter.adapter.getData().get(size - 1).getMessage().toString());

        fragment.sendTextMessage("hello back", false);
        shadowOf(Looper.getMainLooper()).idle();
        NimCloud.logout();
        NimCloud.login(new LoginInfo(peerIm, "t2"));
        RecentContact withMe = null;
        for (RecentContact contact : NimCloud.recentContacts()) {
            if (contact.getContactId().equals(myIm)) {
                withMe = contact;
            }
        }
        assertEquals("hello back", withMe.getContent());
    }
}
