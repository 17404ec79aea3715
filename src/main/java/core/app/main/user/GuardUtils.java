package core.app.main.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.bean.RoomUserInfo;

/** Shows a profile's guards: one avatar each, at most {@link #MAX_SHOWN}. */
public final class GuardUtils {
    public static final int MAX_SHOWN = 3;

    private GuardUtils() {
    }

    /** The row is hidden when there are no guards, except on one's own profile. */
    public static void showGuards(Activity activity, ViewGroup row, List<RoomUserInfo> guards, boolean isSelf, long uid) {
        row.removeAllViews();
        boolean empty = guards == null || guards.isEmpty();
        row.setVisibility(empty && !isSelf ? View.GONE : View.VISIBLE);
        if (empty || activity == null) {
            return;
        }
        int size = (int) (28 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < guards.size() && i < MAX_SHOWN; i++) {
            NetImageView avatar = new NetImageView(activity);
            avatar.loadAvatar(guards.get(i).avatar, 0);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        }
    }
}
