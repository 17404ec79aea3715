/*
 * Builds a new bottom menu for the chat room on each show call and shows it: an optional notice
 * item, then the leave-room item, then the cancel item.
 */
package lib.core.app.dialog.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.dialog.BottomDialog;
import lib.core.app.message.chatroom.ChatRoomPresenter;

/** The local chat hall's "more" menu: the room's notice (when it has one) and leaving the room. */
public class RoomMoreMenu {
    public final Context context;

    public RoomMoreMenu(Context context) {
        this.context = context;
    }

    public void show(ChatRoomBean room, ChatRoomPresenter presenter, View anchor) {
        BottomDialog dialog = new BottomDialog(context);
        // The notice item appears only when notice_tip is non-null and non-empty; tapping it opens
        // notice_url through the deep-link navigator.
        if (room.notice_tip != null && !room.notice_tip.isEmpty()) {
            dialog.addItem(room.notice_tip, v -> app.deeplink.Navigator.open(room.notice_url));
        }
        dialog.addItem("退出房间", v -> {
            presenter.sendRoomAction(room.id, "LEAVE_ROOM");
            // The leave request is sent before the screen closes; a context that is not an
            // Activity still sends it but leaves the screen open.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        dialog.addItem("取消", true, null);
        dialog.show();
    }
}
