package lib.core.app.live.room.controller;

import android.content.Context;

import cn.lannenia.rose.bean.LiveRoomInfo;

import core.app.main.dating.live.LiveUserInfo;

import lib.core.im.message.ImMessage;

/** What the live room's parts (live fragment, chat, tips) ask of the room screen. */
public interface LiveRoomCallback {
    LiveRoomInfo getLiveRoomInfo();

    boolean isHostUser();

    void onRoomEnded();

    /** Loads the room info again (after mic changes). */
    void refreshRoomInfo();

    void sendTextMessage(String content);

    /** Shows the member list of sex ("male"/"female"). */
    void showMemberPop(String sex);

    /** 1/4 idle, 2/3 applying, 5 on the mic, 6 off the mic. */
    void applyUpMicStatus(int status);

    void showAlertDialog(String desc);

    void sendAddFriendRequest(LiveUserInfo user);

    void forwardToChatFragment(ImMessage message);

    void onGiftToUser(long uid, String nickName, String avatar);

    Context getActivityContext();
}
