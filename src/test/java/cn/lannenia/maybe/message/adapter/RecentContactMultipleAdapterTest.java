/*
 * Checks that RecentContactMultipleAdapter gives each of three row kinds in one list its own view
 * type and binds that kind's text into its layout. A real P2P message goes through the IM, so the
 * first row wraps a genuine RecentContact. The other two rows are beans built in place. Rows are
 * created and bound straight through the adapter by textOf, without laying out the RecyclerView.
 */
package cn.lannenia.maybe.message.adapter;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.maybeSignIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.combine.CombineConversation;
import app.chat2.RecentContactItem;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.CombineBean;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The recent-contact list draws a contact, a combined conversation and the mystery entry, each by its provider. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactMultipleAdapterTest {

    /**
     * Creates a holder for the row's view type and binds it, as RecyclerView would when the row
     * scrolls in, then reads one view's text. The parent only supplies context and layout params,
     * so nothing has to be attached or measured. Each call inflates a fresh holder.
     */
    private static String textOf(RecentContactMultipleAdapter adapter, RecyclerView parent, int position, int viewId) {
        DefaultViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void eachRowKindIsDrawn() throws Exception {
        // Port 0 lets the stub server take any free port, and the client is pointed at that URL
        // before any login request is made.
        ApiServer server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String other = maybeLogin(server, "13800138091").im_account.accid;
        String me = maybeSignIn(server, "13800138090").im_account.accid;
        // The message goes from other to me, so the conversation with other is what the first
        // recent contact read below holds.
        NimCloud.send(NimCloud.createMessage(other, me, SessionTypeEnum.P2P, MsgTypeEnum.text, "hello", null));
        RecentContact contact = NimCloud.recentContacts().get(0);

        CombineBean notice = new CombineBean();
        notice.title = "notice";
        notice.content = "3 new";
        notice.unread = 3;
        MysteryPeopleEntranceBean mystery = new MysteryPeopleEntranceBean();
        mystery.title = "who";
        mystery.count_down_time = 61;

        // A set-up Activity gives the RecyclerView a themed context for inflating the row layouts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The order of the items fixes their positions: 0 contact, 1 combined conversation, 2
        // mystery entry. The trailing false is passed to the adapter as given.
        RecentContactMultipleAdapter adapter = new RecentContactMultipleAdapter(new ArrayList<>(Arrays.asList(
                new RecentContactItem(contact, null), new CombineConversation(notice, "SYSTEM_NOTICE"), mystery)), false);

        assertEquals(1, adapter.getItemViewType(0));
        assertEquals("hello", textOf(adapter, list, 0, R.id.tv_content));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals("3 new", textOf(adapter, list, 1, R.id.tv_content));
        // The unread count 3 is expected in the hint badge, while tv_content shows the bean's
        // content text.
        assertEquals("3", textOf(adapter, list, 1, R.id.tv_hint_bt));
        assertEquals(3, adapter.getItemViewType(2));
        // A count_down_time of 61 is expected as 00:01:01, that is one minute and one second in
        // hours:minutes:seconds.
        assertEquals("00:01:01", textOf(adapter, list, 2, R.id.tv_count_down));
        // Clears the IM session, the saved app login and the server, so the next test starts
        // without them.
        NimCloud.logout();
        AppConfig.logout();
        server.stop();
    }
}
