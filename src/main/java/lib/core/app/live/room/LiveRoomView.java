package lib.core.app.live.room;

import app.core.common.net.error.ApiError;

import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.bean.RoomResult;

/** The live room screen as its presenter reports to it. */
public interface LiveRoomView {
    /** The room's channel token (error null) or why there is none. */
    void onRoomTokenResult(ApiError error, RoomResult roomResult);

    void onRoomInfoLoaded(LiveRoomInfo roomInfo);

    void onRoomError(ApiError error);

    void onClaimSuccess();
}
