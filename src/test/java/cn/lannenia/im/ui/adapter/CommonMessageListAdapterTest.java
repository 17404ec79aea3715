/*
 * Builds a CommonMessageListAdapter over two PrivateMessage items: an incoming text and an
 * outgoing custom message carrying a GroupInviteAttach inside a CommandAttachment. It binds the
 * adapter to a RecyclerView laid out at 480 by 1600 and reads the drawn text views by row. The
 * invite card is tapped and the adapter's child-click listener must report that row's position.
 */
package cn.lannenia.im.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.ChatItem;
import app.chat2.PrivateMessage;

import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.command.GroupInviteAttach;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Job: the private chat list draws a text message and a group invite card, whose clicks reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonMessageListAdapterTest {

    private static ChatItem message(String uuid, MsgTypeEnum type, MsgDirectionEnum direct, String text,
                                    MsgAttachment attachment) {
        // Fixes the peer account, the P2P session and the timestamp; text is null for the custom
        // message, whose content comes from its attachment.
        return new PrivateMessage(new IMMessage(uuid, "peer", SessionTypeEnum.P2P, "peer", type, direct,
                1000L, text, attachment));
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Looks up the id inside the laid-out child at that row, so the row has to be on screen
        // after layout.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTextAndGroupInviteCells() {
        GroupInviteAttach invite = new GroupInviteAttach();
        invite.group_id = 7L;
        invite.group_name = "Club";
        invite.label = "new";
        CommonMessageListAdapter adapter = new CommonMessageListAdapter(new ArrayList<>(Arrays.asList(
                message("m1", MsgTypeEnum.text, MsgDirectionEnum.In, "hi", null),
                message("m2", MsgTypeEnum.custom, MsgDirectionEnum.Out, null, new CommandAttachment(invite, 0)))),
                null);
        // A one-element array lets the lambda write the position; -1 means no click has arrived
        // yet.
        int[] clicked = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[0] = position);

        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        adapter.bindToRecyclerView(rv);
        // The exact measure and layout passes make the RecyclerView create and bind its children;
        // without them getChildAt returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);

        assertEquals("hi", text(rv, 0, R.id.tv_content));
        assertEquals("Club", text(rv, 1, R.id.tv_title));
        assertEquals("new", text(rv, 1, R.id.tv_tag));
        // The tap on the card's cs_invite_group view must reach the listener with position 1, the
        // invite's row.
        rv.getChildAt(1).findViewById(R.id.cs_invite_group).performClick();
        assertEquals(1, clicked[0]);
    }
}
