/*
 * Checks that VoiceRoomMessageListAdapter picks a cell by message type and attachment. Three stub
 * items are bound to a RecyclerView laid out at a fixed size: a text line, a custom line with a
 * GiftChatRoomAttachment, and a custom line with a LevelUpMsgAttachment. The text and gift rows
 * show a nick and a content text. The level-up row is laid out but has no tv_content view.
 */
package cn.lannenia.im.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;

import cn.lannenia.im.R;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.im.custom.command.LevelUpMsgAttachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Job: the voice-room message list draws each message with the cell of its type. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomMessageListAdapterTest {

    private static ChatItem message(String nick, int type, String text, IAttachmentBean command) {
        // An anonymous BaseChatMessage stub in which the nick also serves as the message id.
        return new BaseChatMessage() {
            @Override
            public String getMessageId() {
                return nick;
            }

            @Override
            public Object getNickName() {
                return nick;
            }

            @Override
            public int getMessageType() {
                return type;
            }

            @Override
            public CharSequence getMessage() {
                return text;
            }

            @Override
            public MsgAttachment getAttachment() {
                // A null command gives a null attachment, as for the text row; otherwise each call
                // wraps the bean in a new CommandAttachment with 0.
                return command == null ? null : new CommandAttachment(command, 0);
            }
        };
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Looks up the id inside the child laid out at that row.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTextAndRoomGiftLinesAndHidesUnknownCommands() {
        GiftChatRoomAttachment gift = new GiftChatRoomAttachment();
        // Only the gift's name is set; the gift row shows it as its content even though the item's
        // own text is empty.
        gift.gift = new GiftAttachment.GiftBean();
        gift.gift.name = "Rose";
        // The list order sets the rows: Ann at 0, Bob at 1, Cid at 2.
        VoiceRoomMessageListAdapter adapter = new VoiceRoomMessageListAdapter(new ArrayList<>(Arrays.asList(
                message("Ann", ChatConstant.MESSAGE_TYPE_TEXT, "hello", null),
                message("Bob", ChatConstant.MESSAGE_TYPE_CUSTOM, "", gift),
                message("Cid", ChatConstant.MESSAGE_TYPE_CUSTOM, "", new LevelUpMsgAttachment()))), null);

        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        adapter.bindToRecyclerView(rv);
        // Exact sizes so the layout pass creates all three children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);

        // All three rows are laid out, including the level-up one.
        assertEquals(3, rv.getChildCount());
        assertEquals("Ann", text(rv, 0, R.id.tv_nick));
        assertEquals("hello", text(rv, 0, R.id.tv_content));
        assertEquals("Bob", text(rv, 1, R.id.tv_nick));
        assertEquals("Rose", text(rv, 1, R.id.tv_content));
        // The level-up row exists but draws a cell without tv_content, so findViewById returns
        // null there.
        assertNull(rv.getChildAt(2).findViewById(R.id.tv_content));
    }
}
