package lib.core.app.live.room.controller;

import java.util.List;

import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.gift.GiftToUserBean;

/** The live part of the room screen (seats, mic, channel), as the screen drives it. */
public interface LiveController extends LiveStatusCallback {
    /** Whom the gift and share buttons are for, or null. */
    GiftToUserBean getGiftTarget();

    /** Takes the back press; true when used up. */
    boolean handleBack();

    void onRoomClosed();

    /** Users picked in the member list (source "room" or "site"). */
    void onSelectUsers(List<RoomUserInfo> users, String source);

    void onMemberPopDismiss();

    /** A user of sex came into the room. */
    void onUserEnter(int sex);

    void showUserInfo(long uid);
}
