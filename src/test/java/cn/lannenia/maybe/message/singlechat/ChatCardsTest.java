/*
 * Registers Ann and Bo on the stub backend before each test. openChat signs the app in as one of
 * them, and the test acts as the other by calling the backend with that user's token. Results are
 * checked on both sides: in the open chat's adapter and rows, and through latestOf, which logs the
 * IM in as the other account to read its newest message. latestOf replaces the app's IM session,
 * so each test calls it only after its in-chat checks. tearDown closes the chat and service only
 * when a test created them, then logs out and stops the server.
 */
package cn.lannenia.maybe.message.singlechat;

import static cn.lannenia.maybe.TestSupport.maybeRegister;
import static cn.lannenia.maybe.TestSupport.shownRow;
import static cn.lannenia.maybe.TestSupport.signIn;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.chat.single.SingleChatFragment;
import app.chat2.ChatItem;
import app.chat2.PrivateMessage;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.deeplink.Navigator;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.command.CpExpressAttach;
import cn.lannenia.im.custom.command.LessDiamondTipAttachment;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.custom.command.QuestionOptionAttachment;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/**
 * The one-to-one chat between two registered users, the app logged in as one of them and the test
 * acting as the other through the backend: paid messages, and the cards that go both ways (CP
 * confession, secret question, topic prompt).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {
    private ApiServer server;
    private ServiceController<ChatService> service;
    /**
     * Set by openChat; still null in tearDown if a test never opened a chat.
     */
    private ActivityController<SingleChatExActivity> chat;
    private AccountInfo ann;
    private AccountInfo bo;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        ann = maybeRegister(server, "13600136001", "Ann", 1);
        bo = maybeRegister(server, "13600136002", "Bo", 0);
    }

    @After
    public void tearDown() {
        // Both fields are null-checked because only openChat creates them, not setUp.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }

    /** The app logs in as me and opens the chat with peer as a tap on the peer does. */
    private SingleChatFragment openChat(AccountInfo me, AccountInfo peer) throws Exception {
        // Sign-in comes first, then the chat service, then the navigation whose recorded intent is
        // built into the activity.
        signIn(me);
        service = Robolectric.buildService(ChatService.class).create();
        Navigator.openChat(peer.user_info.nick_name, "", peer.im_account.accid, peer.uid);
        chat = Robolectric.buildActivity(SingleChatExActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waits for the chat info to load and a fragment to attach; the tests drive the fragment
        // returned here.
        waitFor(() -> chat.get().chatInfo != null && chat.get().getCurrentFragment() != null);
        return (SingleChatFragment) chat.get().getCurrentFragment();
    }

    /** The last item of the chat's list whose card is of type card, or null. */
    private static ChatItem lastCard(SingleChatFragment fragment, Class<?> card) {
        // Walks every item and overwrites found on each match, so the last match wins. Items with
        // no command are skipped, because isInstance is false for null.
        ChatItem found = null;
        for (ChatItem item : fragment.presenter.adapter.getData()) {
            if (card.isInstance(CommandAttachmentUtil.getCommand(item))) {
                found = item;
            }
        }
        return found;
    }

    private static View lastCardRow(SingleChatFragment fragment, Class<?> card) {
        // Hands lastCard's result, which may be null, to shownRow. Callers poll this with waitFor
        // until it returns a row.
        return shownRow(fragment.presenter.recyclerView, fragment.presenter.adapter, lastCard(fragment, card));
    }

    /** What the other account's IM holds as its latest message with peer (its own device logged in). */
    private static RecentContact latestOf(AccountInfo account, AccountInfo peer) {
        // Logging out first makes the login replace the app's IM session; after this call the IM
        // is this account, not the signed-in user. The first recent contact whose id equals peer's
        // accid is returned, or null if there is none.
        NimCloud.logout();
        NimCloud.login(new LoginInfo(account.im_account.accid, account.im_account.token));
        for (RecentContact contact : NimCloud.recentContacts()) {
            if (contact.getContactId().equals(peer.im_account.accid)) {
                return contact;
            }
        }
        return null;
    }

    private static Object cardOf(RecentContact contact) {
        // Casts the attachment to CommandAttachment; any other attachment type throws
        // ClassCastException.
        return ((CommandAttachment) contact.getAttachment()).getData();
    }

    @Test
    public void paidMessageIsRefusedWithoutCoinsAndFreeBetweenFriends() throws Exception {
        SingleChatFragment fragment = openChat(ann, bo);
        fragment.inputPanel.etInput.setText("hi Bo");
        fragment.inputPanel.btnSend.performClick();
        // Without coins the send is expected to fail and add a low-coin tip card. The loop then
        // keeps the last private message whose status is fail.
        waitFor(() -> lastCard(fragment, LessDiamondTipAttachment.class) != null);
        PrivateMessage failed = null;
        for (ChatItem item : fragment.presenter.adapter.getData()) {
            if (item instanceof PrivateMessage && ((PrivateMessage) item).message.getStatus() == MsgStatusEnum.fail) {
                failed = (PrivateMessage) item;
            }
        }
        assertEquals("hi Bo", failed.getMessage());
        assertEquals(MsgStatusEnum.fail, failed.message.getStatus());
        assertEquals("金币不足，充值后可继续聊天", lastCard(fragment, LessDiamondTipAttachment.class).getMessage().toString());

        // sending it again without coins opens the recharge dialog
        fragment.onClickMsgResend(failed);
        // Resending while still without coins is expected to open the fragment tagged
        // recharge_dialog.
        waitFor(() -> chat.get().getSupportFragmentManager().findFragmentByTag("recharge_dialog") != null);

        // once they are friends the backend lets it through free, and Bo gets it
        server.makeFriends(ann.uid, bo.uid);
        // The same failed item is resent. Because failed was reassigned, it is not effectively
        // final, so the lambda reads the copy in sent.
        fragment.onClickMsgResend(failed);
        PrivateMessage sent = failed;
        waitFor(() -> sent.message.getStatus() == MsgStatusEnum.success);
        // After a successful send the tip card must be gone from the list, and Bo's side must hold
        // the text.
        assertNull(lastCard(fragment, LessDiamondTipAttachment.class));
        assertEquals("hi Bo", latestOf(bo, ann).getContent());
    }

    @Test
    public void payNoticeNamesTheBackendsPrice() throws Exception {
        openChat(ann, bo);
        // The notice view is created asynchronously. Its title must carry the server's CHAT_PRICE.
        waitFor(() -> chat.get().payNoticeView != null);
        TextView title = chat.get().payNoticeView.findViewById(R.id.tv_title);
        assertEquals("每条消息需花费" + ApiServer.CHAT_PRICE + "金币", title.getText().toString());
    }

    @Test
    public void cpConfessionIsAnsweredFromItsCard() throws Exception {
        // The app is open as Bo while Ann confesses through the backend with her token.
        SingleChatFragment fragment = openChat(bo, ann);
        Map<String, Object> confess = new HashMap<>();
        confess.put("token", ann.token);
        confess.put("target_uid", bo.uid);
        ApiClient.getInstance().postJson(ApiPaths.CP_EXPRESS, "", confess, new ResponseType<>(Object.class)).blockingSubscribe();
        waitFor(() -> lastCardRow(fragment, CpExpressAttach.class) != null);
        View card = lastCardRow(fragment, CpExpressAttach.class);
        assertEquals(chat.get().getString(R.string.cp_express_in), ((TextView) card.findViewById(R.id.tv_content)).getText().toString());

        card.findViewById(R.id.express_accept_txt).performClick();
        // The row is looked up again on each poll and for the text check, since the list can
        // rebind or replace the view after the accept. Accepting must hide the accept button and
        // show the accepted string.
        waitFor(() -> lastCardRow(fragment, CpExpressAttach.class).findViewById(R.id.express_accept_txt).getVisibility() == View.GONE);
        assertEquals(chat.get().getString(R.string.cp_express_accepted),
                ((TextView) lastCardRow(fragment, CpExpressAttach.class).findViewById(R.id.tv_content)).getText().toString());
        // Ann's newest message with Bo must be a card whose local status is EXPRESS_ACCEPTED.
        CpExpressAttach answer = (CpExpressAttach) cardOf(latestOf(ann, bo));
        assertEquals("EXPRESS_ACCEPTED", answer.cp_express_local_status);
    }

    @Test
    public void secretQuestionIsAnsweredFromItsCard() throws Exception {
        SingleChatFragment fragment = openChat(bo, ann);
        Map<String, Object> start = new HashMap<>();
        start.put("token", ann.token);
        start.put("target_uid", bo.uid);
        start.put("restart", 0);
        ApiClient.getInstance().get(ApiPaths.CHAT_RESTART, start, new ResponseType<>(Object.class)).blockingSubscribe();
        // Waits for the row and also for its option view, since a shown row alone does not yet
        // give an option to click.
        waitFor(() -> lastCardRow(fragment, QuestionAttachment.class) != null
                && lastCardRow(fragment, QuestionAttachment.class).findViewById(R.id.option_name_txt) != null);
        View card = lastCardRow(fragment, QuestionAttachment.class);
        QuestionAttachment question = (QuestionAttachment) CommandAttachmentUtil.getCommand(lastCard(fragment, QuestionAttachment.class));
        assertEquals("第一次约会你会选哪里？", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());

        // Clicking the option row must record option 1 on the question. Ann's side must then
        // receive a choice with the same question_id and the option's text.
        card.findViewById(R.id.question_option_item_root).performClick();
        waitFor(() -> question.getLocalOption() != null);
        assertEquals(1, question.getLocalOption().selectedOptionId);
        QuestionOptionAttachment choice = (QuestionOptionAttachment) cardOf(latestOf(ann, bo));
        assertEquals(question.question_id, choice.question_id);
        assertEquals("电影院", choice.content);
    }

    @Test
    public void topicPromptsGoBothWays() throws Exception {
        SingleChatFragment fragment = openChat(ann, bo);
        Map<String, Object> topic = new HashMap<>();
        topic.put("token", bo.token);
        topic.put("target_uid", ann.uid);
        topic.put("template_id", 3);
        // Bo sends template 3 through the backend, and Ann's chat must then end with that prompt's
        // text.
        ApiClient.getInstance().postForm(ApiPaths.TOPIC_PROMPT, topic, new HashMap<>(), new ResponseType<>(Object.class)).blockingSubscribe();
        List<ChatItem> items = fragment.presenter.adapter.getData();
        waitFor(() -> !items.isEmpty() && "今天过得怎么样？".equals(String.valueOf(items.get(items.size() - 1).getMessage())));

        // Ann's topic button opens a dialog whose pager holds the prompt cards. The first card
        // view found is clicked to send it.
        fragment.inputPanel.btnTopic.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ViewPager pages = dialog.findViewById(R.id.view_pager);
        waitFor(() -> pages.findViewById(R.id.cs_root) != null);
        pages.findViewById(R.id.cs_root).performClick();
        // Waits for chatInfo's topic_prompt.last_number to reach 2. Only then are the closed
        // dialog and Bo's latest message checked.
        waitFor(() -> chat.get().chatInfo.topic_prompt.last_number == 2);
        assertFalse(dialog.isShowing());
        assertEquals("你平时喜欢做什么？", latestOf(bo, ann).getContent());
    }
}
