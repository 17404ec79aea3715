/*
 * Builds the list screen, then asks the shared recent-contact repository for fresh rows, keeps
 * only the unreplied one-to-one ones and shows or hides the empty text by the result; a tap reads
 * the row back from the adapter and hands its fields to Navigator.
 */
package app.message.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.ChatItem;
import app.chat2.RecentContactItem;
import app.core.common.ImageCallback;
import app.deeplink.Navigator;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.message.adapter.RecentContactMultipleAdapter;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The unreplied chats ("/message/not_reply", the message list's "not_reply_notice" entry): the
 * one-to-one recent contacts whose friend relation says the chat went unreplied (reply 0), the
 * cold chats the message list can hide. A tap opens the chat.
 */
@Route(path = "/message/not_reply")
public class NotReplyActivity extends BaseActivity {
    /**
     * Starts with no rows; the load callback fills it later.
     */
    public final RecentContactMultipleAdapter adapter = new RecentContactMultipleAdapter(new ArrayList<>(), false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_reply);
        ((TextView) findViewById(R.id.tv_not_reply_title)).setText(R.string.not_reply_title);
        TextView empty = findViewById(R.id.tv_not_reply_empty);
        empty.setText(R.string.not_reply_empty);
        RecyclerView list = findViewById(R.id.rv_not_reply);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The adapter holds plain objects, so the row is cast back to ChatItem; the rows this
        // screen puts in are RecentContactItems.
        adapter.setOnItemClickListener((a, view, position) -> {
            ChatItem item = (ChatItem) adapter.getItem(position);
            Navigator.openChat((String) item.getNickName(), (String) item.getAvatar(), item.getContactId(), item.getUid());
        });
        // force is true, so cached rows are skipped and IM is read again each time the screen is
        // created.
        RecentContactRepository.getInstance().load(true, new ImageCallback<List<ChatItem>>() {
            @Override
            public void onSuccess(List<ChatItem> rows) {
                List<Object> unreplied = new ArrayList<>();
                for (ChatItem row : rows) {
                    // Rows without a friend relation are dropped before it is asked; e.g. of three
                    // rows, one with no relation, one replied and one unreplied, one row is kept
                    // and the empty text hides.
                    if (row instanceof RecentContactItem && ((RecentContactItem) row).getFriendServer() != null
                            && ((RecentContactItem) row).getFriendServer().isUnReply(true)) {
                        unreplied.add(row);
                    }
                }
                adapter.replaceData(unreplied);
                empty.setVisibility(unreplied.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
