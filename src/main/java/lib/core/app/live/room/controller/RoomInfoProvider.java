package lib.core.app.live.room.controller;

import cn.lannenia.rose.bean.LiveRoomInfo;

/** The live room's info as loaded last, or null. */
public interface RoomInfoProvider {
    LiveRoomInfo getRoomInfo();
}
