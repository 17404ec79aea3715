/*
 * Shares a post's live room as plain text through the system chooser. The text is the room's route
 * path with the post's targetId as room_id. Only the activity and the post are read, and a null
 * post shares nothing.
 */
package lib.core.app.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.lannenia.rose.gift.PostBean;

import lib.core.app.live.room.controller.LiveActionCallback;

/** Shares what a post names (a live room) through the system's share sheet. */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void share(Activity activity, View anchor, PostBean post, int bizType, long id, int a, int b,
                             LiveActionCallback callback, Object extra) {
        if (post == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "/live/live?room_id=" + post.targetId);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
