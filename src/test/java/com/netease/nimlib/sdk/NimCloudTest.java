package com.netease.nimlib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The in-JVM IM cloud: delivery between accounts, history paging, server pushes and login state. */
@RunWith(RobolectricTestRunner.class)
public class NimCloudTest {

    private static void login(String account) {
        NimCloud.registerAccount(account, "t-" + account);
        assertTrue(NimCloud.login(new LoginInfo(account, "t-" + account)));
    }

    private static List<IMMessage> page(IMMessage anchor, int limit) {
        List<IMMessage> out = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        assertEquals(ResponseCode.RES_SUCCESS, code);
                        out.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    @Test
    public void messageFromAReachesBObserverHistoryAndRecentContacts() throws Exception {
        NimCloud.registerAccount("a1", "ta");
        login("b1");
        List<IMMessage> received = new ArrayList<>();
        List<RecentContact> recents = new ArrayList<>();
        Observer<List<IMMessage>> onReceive = received::addAll;
        Observer<List<RecentContact>> onRecent = recents::addAll;
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(onReceive, true);
        observe.observeRecentContact(onRecent, true);

        IMMessage sent = NimCloud.createMessage("a1", "b1", SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null);
        Map<String, Object> ext = new HashMap<>();
        ext.put("info", new JSONObject().put("gender", 1));
        sent.setRemoteExtension(ext);
        assertTrue(NimCloud.send(sent));
        shadowOf(Looper.getMainLooper()).idle();
        observe.observeReceiveMessage(onReceive, false);
        observe.observeRecentContact(onRecent, false);

        assertEquals(1, received.size());
        IMMessage got = received.get(0);
        assertEquals("a1", got.getSessionId());
        assertEquals(MsgDirectionEnum.In, got.getDirect());
        assertEquals("hi", got.getContent());
        // Extensions cross as JSON: the receiver reads a HashMap with Integer values.
        assertEquals(1, ((HashMap<?, ?>) got.getRemoteExtension().get("info")).get("gender"));
        assertEquals(1, recents.get(0).getUnreadCount());
        assertEquals("a1", recents.get(0).getFromAccount());
        assertEquals(sent.getUuid(), page(MessageBuilder.createEmptyMessage("a1", SessionTypeEnum.P2P,
                System.currentTimeMillis()), 20).get(0).getUuid());

        NIMClient.getService(MsgService.class).setChattingAccount("a1", SessionTypeEnum.P2P);
        assertEquals(0, NimCloud.totalUnreadCount());
    }

    @Test
    public void historyPagesGoOlderNewestFirstAndServerPullFiltersTypes() {
        NimCloud.registerAccount("b2", "tb");
        login("a2");
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            IMMessage m = NimCloud.createMessage("a2", "b2", SessionTypeEnum.P2P,
                    i == 2 ? MsgTypeEnum.image : MsgTypeEnum.text, "m" + i, null);
            NimCloud.send(m);
            uuids.add(m.getUuid());
        }
        List<IMMessage> first = page(MessageBuilder.createEmptyMessage("b2", SessionTypeEnum.P2P,
                System.currentTimeMillis()), 2);
        assertEquals(List.of(uuids.get(4), uuids.get(3)), List.of(first.get(0).getUuid(), first.get(1).getUuid()));
        List<IMMessage> second = page(first.get(1), 2);
        assertEquals(List.of(uuids.get(2), uuids.get(1)), List.of(second.get(0).getUuid(), second.get(1).getUuid()));
        assertEquals(uuids.get(0), page(second.get(1), 2).get(0).getUuid());
        assertTrue(page(page(second.get(1), 2).get(0), 2).isEmpty());

        List<IMMessage> texts = new ArrayList<>();
        NIMClient.getService(MsgService.class).pullMessageHistoryExType(first.get(1), 0, 20, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.text}, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                texts.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("m1", "m0"), List.of(texts.get(0).getContent(), texts.get(1).getContent()));
    }

    @Test
    public void customNotificationFromBackendReachesObserver() {
        login("c1");
        List<CustomNotification> got = new ArrayList<>();
        Observer<CustomNotification> observer = got::add;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        NimCloud.sendCustomNotification("backend", "c1", "{\"msg_type\":\"TAKE_PAY_MSG\"}");
        NimCloud.sendCustomNotification("backend", "someone-else", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);

        assertEquals(1, got.size());
        assertEquals("backend", got.get(0).getFromAccount());
        assertEquals("{\"msg_type\":\"TAKE_PAY_MSG\"}", got.get(0).getContent());
    }

    @Test
    public void loginLogoutAndKickOutReachStatusObserver() {
        List<StatusCode> codes = new ArrayList<>();
        Observer<StatusCode> observer = codes::add;
        AuthServiceObserver auth = NIMClient.getService(AuthServiceObserver.class);
        auth.observeOnlineStatus(observer, true);
        NimCloud.registerAccount("d1", "right");
        assertFalse(NimCloud.login(new LoginInfo("d1", "wrong")));
        assertTrue(NimCloud.login(new LoginInfo("d1", "right")));
        NimCloud.logout();
        NimCloud.login(new LoginInfo("d1", "right"));
        NimCloud.kickOut("d1");
        shadowOf(Looper.getMainLooper()).idle();
        auth.observeOnlineStatus(observer, false);

        assertEquals(List.of(StatusCode.LOGINED, StatusCode.LOGOUT, StatusCode.LOGINED, StatusCode.KICKOUT), codes);
        assertFalse(StatusCode.LOGOUT.wontAutoLogin());
        assertTrue(StatusCode.KICKOUT.wontAutoLogin());
    }
}
