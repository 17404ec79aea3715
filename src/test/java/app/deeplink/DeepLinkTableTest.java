/*
 * Drives DeepLinkHandler.handleUri with each row of a table of links. Each link is paired with a
 * Check that inspects what the link caused: the next activity start Robolectric recorded, the
 * dialog fragments on the open page, or the events caught on the default EventBus. Every row gets
 * a fresh WebViewActivity, and recorded starts and caught events are cleared before the link runs.
 * The page is destroyed after verification. A second test points ApiClient at a stub server and
 * signs in. It then polls the main looper until the chat room link finishes its server round trip
 * and starts the room screen.
 */
package app.deeplink;

import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.dialog.GiftDialogs;
import app.config.AppConfig;
import app.core.main.dialog.ActivityDialog;
import app.core.main.dialog.PopupDialogs;
import app.core.main.event.ChatEnvEvent;
import app.core.main.event.GiftSendEvent;
import app.core.main.event.IntimacyEvent;
import app.core.common.net.client.ApiClient;
import app.core.main.purchase.VipDialogs;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.ChatRoomBean;
import com.netease.nimlib.sdk.NimCloud;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/**
 * Each link DeepLinkHandler handles whose screen is in the build, fed from an open page: the screen
 * it starts with the extras that screen reads, the dialog it shows or the event it posts; unknown
 * links are not handled.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTableTest {
    /** What one link must do: the started intent (or null), the page's dialogs, the posted events. */
    private interface Check {
        /**
         * started is null when no activity was started, dialogs is the open page's support
         * FragmentManager, and events holds the events caught since the row began, in posting
         * order.
         */
        void verify(Intent started, FragmentManager dialogs, List<Object> events);
    }

    /**
     * The extra is compared with equals on boxed values, so its type must match what the handler
     * stores: Integer 2 does not equal Long 2L, which is why the uid rows use 7L.
     */
    private static Check opens(String screen, String key, Object value) {
        return (started, dialogs, events) -> {
            // When nothing started, started is null and this throws a NullPointerException, which
            // the test loop rewraps with the failing link.
            assertEquals(screen, started.getComponent().getClassName());
            if (key != null) {
                assertEquals(value, started.getExtras().get(key));
            }
        };
    }

    /**
     * Passes only when no activity started and the fragment under tag is of the given class;
     * findFragmentByTag gives null for an unknown tag, and isInstance(null) is false.
     */
    private static Check shows(String tag, Class<? extends Fragment> dialog) {
        return (started, dialogs, events) -> {
            assertNull(started);
            assertTrue(dialog.isInstance(dialogs.findFragmentByTag(tag)));
        };
    }

    /**
     * Reads the field reflectively with getField, which finds public fields only; a missing or
     * non-public field becomes an AssertionError rather than a silent pass.
     */
    private static Check posts(Class<?> type, String field, Object value) {
        return (started, dialogs, events) -> {
            assertNull(started);
            // Exactly one event: a link that posts a second event fails even when the first one
            // matches.
            assertEquals(1, events.size());
            Object event = events.get(0);
            assertTrue(type.isInstance(event));
            try {
                assertEquals(value, type.getField(field).get(event));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Each row is {link, Check}; the loop casts row[0] to String and row[1] to Check. Rows whose
     * Check has a null key only compare the started screen's class name.
     */
    private static final Object[][] LINKS = {
        {"wlmaybe://main/tab?index=2", opens("cn.lannenia.maybe.main.MainActivity", "tab_selected", 2)},
        {"wlmaybe://login", opens("cn.lannenia.maybe.login.LoginPhoneActivity", null, null)},
        {"wlmaybe://logout", opens("cn.lannenia.maybe.login.LoginPhoneActivity", null, null)},
        {"wlmaybe://me/setting", opens("cn.lannenia.maybe.my.SettingsActivity", null, null)},
        {"wlmaybe://audio/fate", opens("cn.lannenia.maybe.fate.AudioFateActivity", null, null)},
        {"wlmaybe://my/audio/fate", opens("cn.lannenia.maybe.fate.AudioFateActivity", null, null)},
        {"wlmaybe://me/avatar/upload", opens("cn.lannenia.rose.login.UpLoadAvatarActivity", null, null)},
        {"wlmaybe://notification/friends", opens("cn.lannenia.rose.message.ui.InteractiveNoticeActivity", null, null)},
        {"wlmaybe://notification/system", opens("cn.lannenia.rose.message.ui.SystemMessageActivity", null, null)},
        {"https://example.org/help?from=push", opens(WebViewActivity.class.getName(), "url",
                "https://example.org/help?from=push")},
        {"wlmaybe://vip/unlock/shop", shows("/me/unlock_vip", VipDialogs.VipDialogFragment.class)},
        {"wlmaybe://vip/buy?dialog=1", shows("vip_dialog", VipDialogs.VipDialogFragment.class)},
        {"wlmaybe://mine/shop/diamond?popup=1", shows("recharge_dialog", GiftDialogs.RechargeDialogFragment.class)},
        {"https://example.org/event?popup=1", shows("web_popup", PopupDialogs.WebPopupFragment.class)},
        {"wlmaybe://alert/checkin", posts(ChatEnvEvent.class, "force", true)},
        {"wlmaybe://mine/intimacy?tab=2", posts(IntimacyEvent.class, "type", 2)},
        {"wlmaybe://mine/pool?uid=7&sex=0", opens("app.pool.view.MinePoolActivity", "uid", 7L)},
        {"wlmaybe://gift/send/dialog?from=CHAT", posts(GiftSendEvent.class, "funcType", "CHAT")},
        {"wlmaybe://me/wallet", opens("cn.lannenia.rose.my.wallet.WalletActivity", null, null)},
        {"wlmaybe://me/rose/record", opens("cn.lannenia.rose.money.bill.RoseBillActivity", null, null)},
        {"wlmaybe://me/rose/buy", opens("cn.lannenia.rose.money.charge.RechargeActivity", null, null)},
        {"wlmaybe://me/vip/info", opens("cn.lannenia.rose.money.charge.VipActivity", null, null)},
        {"wlmaybe://trend/user?uid=7", opens("cn.lannenia.maybe.my.UserProfileActivity", "uid", 7L)},
        {"wlmaybe://chat/p2p?uid=7&nim_id=n7&nick_name=Ann&avatar=a.png&chat_env=feed",
                opens("cn.lannenia.maybe.message.singlechat.SingleChatExActivity", "nim_id", "n7")},
        {"wlmaybe://trend/post", opens("cn.lannenia.maybe.trend.ui.TrendPostActivity", null, null)},
        {"wlmaybe://me/id_card/auth", opens("cn.lannenia.maybe.message.voiceroom.UserAuthActivity", null, null)},
        {"wlmaybe://voice/room/create", opens("cn.lannenia.maybe.message.voiceroom.VoiceRoomOpenActivity", null, null)},
        {"wlmaybe://group/profile?group_id=5&invite_uid=9", opens("cn.lannenia.maybe.message.group.ui.GroupProfileActivity",
                "group_id", 5L)},
        {"wlmaybe://real/auth", opens("cn.lannenia.maybe.message.voiceroom.UserAuthActivity", null, null)},
        {"wlmaybe://trend/recommend", opens("cn.lannenia.maybe.trend.ui.TrendListActivity", null, null)},
        {"wlmaybe://trend/detail?trend_id=3", opens("cn.lannenia.maybe.trend.ui.TrendListActivity", "trend_id", 3L)},
        {"wlmaybe://video/dating", opens("cn.lannenia.rose.blinddate.VideoDatingActivity", null, null)},
        {"wlmaybe://group/create", opens("cn.lannenia.maybe.message.group.ui.CreateGroupActivity", null, null)},
        {"wlmaybe://setting/video/female", opens("cn.lannenia.maybe.my.ChatSettingActivity", null, null)},
        {"wlmaybe://mine/setting/pickup", opens("cn.lannenia.maybe.my.AccostMessageListActivity", null, null)},
        {"wlmaybe://setting/call_cover", opens("cn.lannenia.maybe.my.CallCoverSettingActivity", null, null)},
        {"wlmaybe://trade/create", opens("cn.lannenia.maybe.trade.ui.TradeCreateActivity", null, null)},
        {"wlmaybe://couples/match", opens("cn.lannenia.maybe.my.CouplesMatchActivity", null, null)},
        {"wlmaybe://gift/wall?uid=7", opens("cn.lannenia.maybe.my.GiftWallActivity", "uid", 7L)},
        {"wlmaybe://back/pack/list", opens("cn.lannenia.maybe.my.BackPackActivity", null, null)},
    };

    /** Collects every event posted on the app-wide bus. */
    public static class Events {
        /**
         * Cleared before every row so each Check sees only the events from its own link.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * The parameter type is Object, so with EventBus's default event inheritance every posted
         * event reaches this method, delivered on the posting thread.
         */
        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }

    @Test
    public void eachLinkOpensItsScreen() {
        // Granted once on the application before any link runs, and the grant holds for every row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Events events = new Events();
        // Registered before the loop so events posted while handleUri runs are caught. It is
        // unregistered in finally so a failing row does not leave this subscriber on the shared
        // default bus.
        EventBus.getDefault().register(events);
        try {
            for (Object[] row : LINKS) {
                String link = (String) row[0];
                // A new page per row keeps dialogs shown by one row from satisfying the next row's
                // shows check; setup brings it to the resumed state.
                ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                        new Intent().putExtra("url", "https://example.org/")).setup();
                // Drops any start made by the page's own setup, so getNextStartedActivity
                // afterwards can only return what the link started.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                events.got.clear();

                // The link is the assertion message, so a link that is not handled is named in the
                // failure.
                assertTrue(link, DeepLinkHandler.handleUri(link, null));
                // Runs tasks the handler posted to the main looper, such as fragment transactions
                // and deferred starts, before anything is checked.
                shadowOf(Looper.getMainLooper()).idle();
                // Null when the link started nothing, which is what shows and posts require.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                try {
                    ((Check) row[1]).verify(started, page.get().getSupportFragmentManager(), events.got);
                } catch (RuntimeException | AssertionError e) {
                    // Any failure, including a NullPointerException from a missing intent, is
                    // rethrown with the link as message and the original as cause.
                    throw new AssertionError(link, e);
                }
                page.pause().stop().destroy();
            }

            // The activity dialog is a plain Dialog rather than a fragment, so it is checked here
            // through ShadowDialog instead of through a table row.
            ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("url", "https://example.org/")).setup();
            assertTrue(DeepLinkHandler.handleUri("wlmaybe://dialog/activity/open?content=Hi&event_id=3", null));
            // No looper idle comes first, so the dialog must already be showing when handleUri
            // returns.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown instanceof ActivityDialog && shown.isShowing());

            // unknown links (and the page's own webview/pop) are left to the caller
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // False means the handler leaves the link to its caller; the clear just above ensures
            // the null check that follows concerns only these two links.
            assertFalse(DeepLinkHandler.handleUri("wlmaybe://no/such/link", null));
            assertFalse(DeepLinkHandler.handleUri("wlmaybe://webview/pop", null));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            page.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void chatRoomLinkEntersTheRoomThenOpensIt() throws Exception {
        // Stays null until start succeeds, so the finally block stops only a server that exists.
        ApiServer server = null;
        try {
            server = ApiServer.start(0);
            // Every later API request, including the one the chat room link makes, goes to the
            // stub.
            ApiClient.setBaseUrl(server.baseUrl());
            // Room 12 with IM room 34 named hall, the same values the link carries, so the server
            // knows the room the link enters.
            server.addChatRoom(12, 34, "hall");
            maybeSignIn(server, "13800138104");
            // This page only gives the handler a foreground screen and is not destroyed
            // afterwards.
            Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://example.org/")).setup();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            assertTrue(DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id=12&im_room_id=34&name=hall", null));
            Intent opened = null;
            // Up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, stopping
            // at the first recorded start. If the room never opens, opened stays null and the
            // class-name check throws.
            for (int i = 0; i < 500 && opened == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals("cn.lannenia.maybe.message.chatroom.ChatRoomActivity", opened.getComponent().getClassName());
            // getLongExtra returns the default 0 for a missing extra or one stored under another
            // type, so these checks also prove the ids are stored as longs.
            assertEquals(12L, opened.getLongExtra("room_id", 0));
            assertEquals(34L, opened.getLongExtra("im_room_id", 0));
            assertEquals("hall", opened.getStringExtra("nick"));
            // The parcelable under object must carry the same IM room id, 34, as the im_room_id
            // extra.
            assertEquals(34L, ((ChatRoomBean) opened.getParcelableExtra("object")).nim_room_id);
        } finally {
            // Signs out of both the IM client and the app account so the next test starts signed
            // out.
            NimCloud.logout();
            AppConfig.logout();
            if (server != null) {
                server.stop();
            }
        }
    }
}
