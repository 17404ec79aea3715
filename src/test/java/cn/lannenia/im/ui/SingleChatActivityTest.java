package cn.lannenia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;

/** The one-to-one chat: its history shows, and a message the other side sends joins the list through the IM service. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {

    private ActivityController<SingleChatActivity> controller;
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
    }

    @Test
    public void showsHistoryAndReceivedMessage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        String me = "me" + System.nanoTime();
        String other = "other" + System.nanoTime();
        NimCloud.registerAccount(me, "t1");
        NimCloud.registerAccount(other, "t2");
        AccountInfo account = new AccountInfo();
        account.im_account = new UserInfo.ImAccount();
        account.im_account.accid = me;
        account.im_account.token = "t1";
        AppConfig.saveAccount(account, false);
        service = Robolectric.buildService(ChatService.class).create();
        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "earlier", null));
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra("nim_id", other);
        controller = Robolectric.buildActivity(SingleChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChatFragment fragment = (SingleChatFragment) controller.get().getCurrentFragment();
        assertEquals(1, fragment.presenter.adapter.getData().size());

        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "now", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.presenter.adapter.getData().size());
        assertEquals("now", fragment.presenter.adapter.getData().get(1).getMessage().toString());
    }
}
