package module.app.main.blind.live.listener;

import app.core.common.net.error.ApiError;

import cn.lannenia.rose.bean.LiveRoomVisitorsNum;

import core.app.main.dating.live.LiveUserInfo;

/** What a live room's requests and channel report to its live fragment. */
public interface LiveRoomListener {
    void onVisitorsNumChanged(LiveRoomVisitorsNum num);

    /** A request of the room was refused. */
    void onCustomEvent(ApiError error);

    void onAudioStateChanged(boolean allowed);

    /** A user of sex (1 male) came into the room. */
    void onMicUserJoined(int userSex);

    void onLeaveRoom();

    /** A channel user (agoraUid) left, or went down from the mic. */
    void onAgoraUidLeft(boolean isMic, long agoraUid);

    /** Asks to put user on (isMic) or take them off the mic. */
    void onUserMicChanged(LiveUserInfo user, boolean isMic);
}
