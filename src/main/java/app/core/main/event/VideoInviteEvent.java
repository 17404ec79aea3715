package app.core.main.event;

import cn.lannenia.maybe.bean.VideoInviteEntranceBean;

/** EventBus event: a new state of the video invite entrance on the message tab. */
public class VideoInviteEvent {
    public final VideoInviteEntranceBean entrance;

    public VideoInviteEvent(VideoInviteEntranceBean entrance) {
        this.entrance = entrance;
    }
}
