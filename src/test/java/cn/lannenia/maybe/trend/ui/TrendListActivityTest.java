/*
 * Exercises TrendListActivity against a fresh stub backend per test, stopped in tearDown. Users
 * are made either through the raw code-and-login helpers below, which store a token, or through
 * TestSupport, whose account is then saved as the app's. Trends are posted on their behalf before
 * the list is built. Each test waits for the adapter to fill, taps the first card's views after a
 * forced layout, and checks both what the list shows and what the backend recorded.
 */
package cn.lannenia.maybe.trend.ui;

import static cn.lannenia.maybe.TestSupport.as;
import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.nextStarted;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.config.AppConfig;
import app.core.main.api.ApiRequest;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.MediaViewerActivity;
import cn.lannenia.maybe.TestSupport;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/**
 * The recommended trends show the other users' trends; a trend's detail shows that trend; a paid trend's
 * pictures stay locked for one who has not paid. A card's praise, comment count, lock, action and more
 * act on the backend or open their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendListActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in the way the app does: request a code, read it back from the stub server, log in with
     * phone and code, and save the returned token for later requests.
     */
    private void login(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
        params.put("code", server.codeFor(phone));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, params, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
    }

    /**
     * Posts a text trend through the app's parameter builder; in
     * showsOthersTrendsAndOneTrendsDetail each post counts as the latest login's, which is how
     * "mine" stays out of that list.
     */
    private void post(String content) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().put("content", content)
                .build(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().post(ApiPaths.TREND_POST, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
    }

    /** The list's first card, laid out. */
    private static View card(TrendListActivity list) {
        // Measures the RecyclerView at exactly 1080 by 1920 and lays it out so it binds its first
        // item as a child view; without a layout pass getChildAt(0) has nothing to return. Callers
        // fetch the card again after each change because a rebind may replace the child.
        RecyclerView trends = list.findViewById(R.id.rv_trends);
        trends.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        trends.layout(0, 0, 1080, 1920);
        return trends.getChildAt(0);
    }

    @Test
    public void praiseCommentCountAndMoreOfACard() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // Ann authors the trend through TestSupport's as helper, while Bob becomes the app's saved
        // account, so the card shown is someone else's trend.
        AccountInfo author = maybeRegister(server, "13800138075", "Ann", 0);
        long id = as(author, ApiPaths.TREND_POST, "content", "hello").get("id").getAsLong();
        AppConfig.saveAccount(maybeRegister(server, "13800138076", "Bob", 1), true);
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        // The list loads asynchronously; exactly one card is expected because Bob has posted
        // nothing.
        waitFor(() -> list.adapter.getData().size() == 1);

        // Praise toggles: the first tap sets is_praise and the backend count to 1, and the second
        // tap clears both.
        card(list).findViewById(R.id.cs_praise).performClick();
        waitFor(() -> list.adapter.getData().get(0).is_praise);
        assertEquals("1", ((TextView) card(list).findViewById(R.id.tv_praise_count)).getText().toString());
        // Read back as the author through the detail request, so the count is the backend's and
        // not the adapter's.
        assertEquals(1, as(author, TrendListActivity.TREND_DETAIL, "trend_id", id).get("praise_count").getAsInt());
        card(list).findViewById(R.id.cs_praise).performClick();
        waitFor(() -> !list.adapter.getData().get(0).is_praise);
        // With zero praises the count view shows the 点赞 label instead of "0".
        assertEquals("点赞", ((TextView) card(list).findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals(0, as(author, TrendListActivity.TREND_DETAIL, "trend_id", id).get("praise_count").getAsInt());

        card(list).findViewById(R.id.tv_comment_count).performClick();
        // Tapping the comment count starts a screen that carries the trend's id in the "trend_id"
        // extra.
        assertEquals(id, nextStarted().getLongExtra("trend_id", 0));

        card(list).findViewById(R.id.iv_more).performClick();
        BottomDialog menu = (BottomDialog) ShadowDialog.getLatestDialog();
        // The first row of the more menu is the report entry 举报.
        assertEquals("举报", ((TextView) menu.root.getChildAt(0)).getText().toString());
        menu.root.getChildAt(0).performClick();
        // The report dialog is a fragment added under the tag ReportDialog, so it is looked up
        // through the fragment manager once it exists.
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        androidx.appcompat.app.AlertDialog report = (androidx.appcompat.app.AlertDialog) ((ReportDialog)
                list.getSupportFragmentManager().findFragmentByTag("ReportDialog")).getDialog();
        // The report form is the first child of the AlertDialog's custom panel, and the form's
        // first child takes the reason text.
        ViewGroup form = (ViewGroup) ((ViewGroup) report.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("广告");
        report.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The stub records one report, aimed at the trend's author through anti_uid.
        waitFor(() -> server.reports().size() == 1);
        assertEquals(author.uid, server.reports().get(0).get("anti_uid").getAsLong());
    }

    @Test
    public void theActionPicksUpThenChatsAndTheLockUnlocksForCoins() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AccountInfo author = maybeRegister(server, "13800138077", "Ann", 0);
        // Uploads a file as the author and puts its url in a trend with charge 1, so the viewer
        // sees that picture locked.
        String url = as(author, "/api/upload/file", "data", "cGljdHVyZQ==").get("url").getAsString();
        long id = as(author, ApiPaths.TREND_POST, "content", "paid", "charge", 1,
                "resource_list", "[{\"url\":\"" + url + "\",\"resource_type\":\"PICTURE\"}]").get("id").getAsLong();
        AccountInfo viewer = maybeRegister(server, "13800138078", "Bob", 1);
        AppConfig.saveAccount(viewer, true);
        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        waitFor(() -> list.adapter.getData().size() == 1);

        // The action icon picks up on the first tap; once picked up, the same icon opens a single
        // chat with the author instead.
        card(list).findViewById(R.id.iv_action).performClick();
        waitFor(() -> list.adapter.getData().get(0).relation.pick_up);
        // Read as the viewer, since the pick-up relation belongs to the viewer.
        assertTrue(as(viewer, TrendListActivity.TREND_DETAIL, "trend_id", id).getAsJsonObject("relation").get("pick_up").getAsBoolean());
        card(list).findViewById(R.id.iv_action).performClick();
        Intent chat = nextStarted();
        assertEquals(SingleChatExActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(author.uid, chat.getLongExtra("uid", 0));

        // no coins: refused, the recharge dialog opens and the picture stays locked
        card(list).findViewById(R.id.iv_unlock).performClick();
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("recharge_dialog") != null);
        assertNull(list.adapter.getData().get(0).resource_list.get(0).url);
        // coins from a red packet opened in a chat room pay the unlock
        server.addChatRoom(15, 51, "hall");
        // The closing check expects 30 minus TREND_PRICE coins, so the 30 dropped here, opened by
        // the viewer with chat_room_id 15, is what pays the unlock.
        long packet = server.dropRedPacket(15, 30, 1, "官方红包");
        as(viewer, "/api/red_packet/" + packet + "/open", "chat_room_id", 15);
        card(list).findViewById(R.id.iv_unlock).performClick();
        // A paid unlock gives the adapter's resource the real url, equal to the upload's, and
        // hides the lock icon.
        waitFor(() -> list.adapter.getData().get(0).resource_list.get(0).url != null);
        assertEquals(url, list.adapter.getData().get(0).resource_list.get(0).url);
        assertEquals(View.GONE, card(list).findViewById(R.id.iv_unlock).getVisibility());
        assertEquals(30 - ApiServer.TREND_PRICE, server.coins(viewer.uid));
    }

    @Test
    public void showsOthersTrendsAndOneTrendsDetail() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // 13800138071 posts "first" and then "second"; 13800138072 posts "mine" and stays logged
        // in, so the list holds only the other user's two trends.
        login("13800138071");
        post("first");
        post("second");
        login("13800138072");
        post("mine");

        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        waitFor(() -> list.adapter.getData().size() > 0);
        assertEquals(2, list.adapter.getData().size());
        // Newest first: "second" heads the list although "first" was posted earlier.
        assertEquals("second", list.adapter.getData().get(0).content);

        // Index 0 of the stub's trends is "first", as the detail assertion below confirms.
        long firstId = server.trends().get(0).get("id").getAsLong();
        // The same activity with a "trend_id" extra shows just that one trend.
        TrendListActivity detail = Robolectric.buildActivity(TrendListActivity.class,
                new Intent().putExtra("trend_id", firstId)).setup().get();
        waitFor(() -> detail.adapter.getData().size() > 0);
        assertEquals(1, detail.adapter.getData().size());
        assertEquals("first", detail.adapter.getData().get(0).content);
    }

    @Test
    public void aPaidTrendsPicturesStayLockedForANonPayerInTheViewerToo() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // The author logs in by token to upload and post; 13800138074 then becomes the saved
        // account and has not paid.
        login("13800138073");
        Map<String, Object> upload = new ApiRequest.RequestParamsBuilder().put("data", "cGljdHVyZQ==")
                .build(RuntimeEnvironment.getApplication());
        String url = ApiClient.getInstance().post("/api/upload/file", upload, null, new ResponseType<>(JsonObject.class))
                .blockingFirst().get("url").getAsString();
        Map<String, Object> trend = new ApiRequest.RequestParamsBuilder().put("content", "paid").put("charge", 1)
                .put("resource_list", "[{\"url\":\"" + url + "\",\"resource_type\":\"PICTURE\"}]")
                .build(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().post(ApiPaths.TREND_POST, trend, null, new ResponseType<>(Object.class)).blockingSubscribe();
        AppConfig.saveAccount(TestSupport.maybeLogin(server, "13800138074"), true);

        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        waitFor(() -> list.adapter.getData().size() == 1);
        // The locked picture reaches the adapter with a null url.
        assertNull(list.adapter.getData().get(0).resource_list.get(0).url);
        RecyclerView trends = list.findViewById(R.id.rv_trends);
        trends.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        trends.layout(0, 0, 1080, 1920);
        // fl_image holds the pictures in a nested group, and the first picture's view is tapped to
        // open the viewer.
        ViewGroup media = trends.getChildAt(0).findViewById(R.id.fl_image);
        ((ViewGroup) media.getChildAt(0)).getChildAt(0).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recorded intent carries "level" 1, and the viewer activity is built from that same
        // intent.
        assertEquals(1, opened.getIntExtra("level", 0));
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class, opened).setup().get();
        // The viewer's whole window is measured and laid out the same way so its pages get
        // created.
        View page = viewer.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // The content view's first child holds the pages in a RecyclerView as its own first child;
        // the first page is a NetImageView.
        ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Locked: the placeholder shows where the picture would be.
        assertNotNull(((NetImageView) pages.getChildAt(0)).getDrawable());
    }
}
