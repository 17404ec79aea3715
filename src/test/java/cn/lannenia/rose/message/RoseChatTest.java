package cn.lannenia.rose.message;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;
import cn.lannenia.im.ChatService;
import cn.lannenia.rose.bean.UserInfo;
import d.g.a.a.ChatParamsBuilder;
import lib.core.im.ui.fragment.ChatMessageFragment;
import stub.server.ApiServer;

/** The rose chat: it opens with its partner's extras, and the greet screen shows the greetings. */
@RunWith(RobolectricTestRunner.class)
public class RoseChatTest {
    private ApiServer server;
    private ActivityController<? extends SingleChatExActivity> controller;
    private ServiceController<ChatService> service;
    private UserInfo me;
    private UserInfo other;

    private UserInfo login(String phone, String nick) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nick;
        AccountUtils.saveUserInfo(info);
        NimCloud.updateUserInfo(String.valueOf(info.uid), nick, "", GenderEnum.MALE, null);
        return info;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        other = login("13600136090", "小红");
        me = login("13600136091", "小明");
        NimCloud.logout();
        NimCloud.login(new LoginInfo(String.valueOf(me.uid), me.token));
        service = Robolectric.buildService(ChatService.class).create();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.destroy();
        NimCloud.logout();
        server.stop();
    }

    private Intent chatWith(Class<?> screen, UserInfo partner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(ChatParamsBuilder.build("小红", "", String.valueOf(partner.uid), partner.uid));
        return intent;
    }

    @Test
    public void friendsChatSendsTextThroughIm() throws Exception {
        server.makeFriends(me.uid, other.uid);
        ActivityController<SingleChatExActivity> c = Robolectric.buildActivity(SingleChatExActivity.class,
                chatWith(SingleChatExActivity.class, other)).setup();
        controller = c;
        ChatMessageFragment chat = (ChatMessageFragment) c.get().getCurrentFragment();
        // the backend's friend check tells the chat they are friends
        waitFor(() -> c.get().alreadyFriend && chat.chatInfo != null);

        chat.sendTextMessage("你好", false);
        shadowOf(Looper.getMainLooper()).idle();
        NimCloud.logout();
        NimCloud.login(new LoginInfo(String.valueOf(other.uid), other.token));
        String last = null;
        for (RecentContact contact : NimCloud.recentContacts()) {
            if (contact.getContactId().equals(String.valueOf(me.uid))) {
                last = contact.getContent();
            }
        }
        assertEquals("你好", last);
    }

    @Test
    public void greetScreenShowsGreetingHistory() throws Exception {
        server.greet(other.uid, me.uid, "在吗");
        server.greet(other.uid, me.uid, "你好呀");
        ActivityController<GreetActivity> c = Robolectric.buildActivity(GreetActivity.class,
                chatWith(GreetActivity.class, other)).setup();
        controller = c;
        // only one side greeted: no relation yet, so the greet screen shows
        waitFor(() -> c.get().ready);
        shadowOf(Looper.getMainLooper()).idle();
        GreetFragment greet = (GreetFragment) c.get().getSupportFragmentManager().findFragmentById(cn.lannenia.rose.R.id.container);
        waitFor(() -> greet.getListData().size() == 2);
        assertEquals("在吗", greet.getListData().get(0).getMessage().toString());
        assertEquals(1, greet.getListData().get(0).getDirect());
        assertEquals("你好呀", greet.getListData().get(1).getMessage().toString());
    }
}
