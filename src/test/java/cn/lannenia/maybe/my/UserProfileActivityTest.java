/*
 * Tests the profile screen that Navigator.openUserProfile opens, against a local ApiServer. setUp
 * creates the profile owner (13600136001, 小雨) and then logs in as a second account (13600136002),
 * which views that profile. The tests cover liking, the owner's visitors list, keeping a mutual
 * like when the confirm dialog is answered "think again", and a profile the backend refuses. Each
 * test builds the screen from the intent that the route starts.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.as;
import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.chat.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.deeplink.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import cn.lannenia.rose.message.ui.RecentVisitorsActivity;
import cn.lannenia.rose.message.ui.RecentVisitorsFragment;
import stub.server.ApiServer;

/** "/me/info" opens the maybe profile, which shows the backend's profile of the user; liking goes to the backend; the visit shows in the owner's visitors. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private ApiServer server;
    /**
     * uid of the profile owner; the viewer is looked up by phone in each test.
     */
    private long other;

    @Before
    public void setUp() throws Exception {
        // The first login makes the account whose profile is viewed.
        server = VoiceSignatureRecordActivityTest.startAndLogin("13600136001");
        other = server.accountByPhone("13600136001").uid;
        server.setMaybeInfo(other, "{\"nick_name\":\"小雨\",\"sex\":1}");
        // Switches the current user to the second account, which does the viewing in every test.
        VoiceSignatureRecordActivityTest.startAndLoginAgain(server, "13600136002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensFromItsRouteShowsTheProfileAndLikes() throws Exception {
        // Clears earlier started intents, so the intent read next is the profile launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Navigator.openUserProfile(other);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class, started).setup();
        UserProfileActivity activity = controller.get();
        TextView nick = activity.findViewById(R.id.nick_tv);
        waitFor(() -> "小雨".equals(nick.getText().toString()));

        View like = activity.findViewById(R.id.iv_like);
        // A viewer sees the like button on someone else's profile.
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        long me = server.accountByPhone("13600136002").uid;
        // Waits until the server records a like from the viewer to the owner.
        waitFor(() -> server.likesUser(me, other));
        controller.pause().stop().destroy();
    }

    @Test
    public void theOwnerSeesTheVisitorLimitedWithoutVip() throws Exception {
        // Opening and loading the profile is what records the visit that the owner checks below.
        Navigator.openUserProfile(other);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class, started).setup();
        TextView nick = controller.get().findViewById(R.id.nick_tv);
        waitFor(() -> "小雨".equals(nick.getText().toString()));
        controller.pause().stop().destroy();

        // Switches the current user back to the owner before the visitors list is opened.
        VoiceSignatureRecordActivityTest.startAndLoginAgain(server, "13600136001");
        Navigator.navigate("/message/visitors", null);
        ActivityController<RecentVisitorsActivity> list = Robolectric.buildActivity(RecentVisitorsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The list is a fragment inside the activity's base_fragment_activity container.
        RecentVisitorsFragment visitors = (RecentVisitorsFragment) list.get().getSupportFragmentManager()
                .findFragmentById(R.id.base_fragment_activity);
        // without VIP the list is limited: the teaser shows over the visitors
        waitFor(() -> visitors.adapter.getData().size() == 1 && visitors.mNoAuthorityView.getVisibility() == View.VISIBLE);
        // The one visitor listed is the viewer account.
        assertEquals(server.accountByPhone("13600136002").uid, visitors.adapter.getData().get(0).uid);
        list.pause().stop().destroy();
    }

    @Test
    public void thinkingAgainKeepsAMutualLike() throws Exception {
        // The current user, the viewer.
        AccountInfo me = AppConfig.getAccount();
        // Logs in the owner on the server to get a token; the line does not change the current
        // user.
        AccountInfo them = maybeLogin(server, "13600136001");
        // Both sides like each other through the like API, so the profile opens on a mutual like.
        as(me, "/api/relation/like", "target_uid", other, "like_status", 1);
        as(them, "/api/relation/like", "target_uid", me.uid, "like_status", 1);

        Navigator.openUserProfile(other);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class, started).setup();
        UserProfileActivity activity = controller.get();
        TextView nick = activity.findViewById(R.id.nick_tv);
        waitFor(() -> "小雨".equals(nick.getText().toString()));

        // liking each other, the like button asks first: "think again" confirms, "unlike" cancels
        activity.findViewById(R.id.iv_like).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The confirm button reads "再想想" and the cancel button reads "取消喜欢".
        assertEquals("再想想", ask.tvConfirm.getText().toString());
        assertEquals("取消喜欢", ask.tvCancel.getText().toString());
        ask.tvConfirm.performClick();
        // Nothing is expected to change, so there is no condition to wait for; the main looper is
        // idled 100 times with 10 ms sleeps (about one second) so any request the click started
        // can reach the server first.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The like is still recorded after "think again".
        assertTrue(server.likesUser(me.uid, other));
        controller.pause().stop().destroy();
    }

    /** A profile the backend refuses (no such user) shows its message and hides the spinner. */
    @Test
    public void aFailedProfileLoadShowsTheErrorAndHidesTheSpinner() throws Exception {
        // Adding 1000 gives a uid that no account on this server has.
        Navigator.openUserProfile(other + 1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(UserProfileActivity.class, started).setup();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is gone after the failure, not left spinning.
        assertEquals(View.GONE, controller.get().findViewById(R.id.load_view).getVisibility());
        controller.pause().stop().destroy();
    }
}
