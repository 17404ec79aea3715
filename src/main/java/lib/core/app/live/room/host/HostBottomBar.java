package lib.core.app.live.room.host;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.rose.bean.LiveRoomInfo;

import lib.core.app.live.room.controller.LiveRoomCallback;

/** The host's bottom buttons: the men's and the women's member lists, to pick guests from. */
public class HostBottomBar {
    public final LinearLayout container;
    public final LiveRoomCallback callback;
    public LiveRoomInfo roomInfo;

    public HostBottomBar(LinearLayout container, LiveRoomCallback callback) {
        this.container = container;
        this.callback = callback;
        addButton("男嘉宾", "male");
        addButton("女嘉宾", "female");
    }

    private void addButton(String text, String sex) {
        TextView button = new TextView(container.getContext());
        button.setText(text);
        button.setOnClickListener(v -> callback.showMemberPop(sex));
        container.addView(button);
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /** Nothing of the bar takes the back press. */
    public boolean handleBack() {
        return false;
    }

    public void release() {
        container.removeAllViews();
    }
}
