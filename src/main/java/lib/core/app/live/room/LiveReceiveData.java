package lib.core.app.live.room;

import android.text.TextUtils;

import cn.lannenia.im.custom.command.ApplyBlindChangeAttachment;
import cn.lannenia.im.custom.command.IdleMicAttachment;
import cn.lannenia.im.custom.command.RoomUserInfoAttachment;

/**
 * A live-room command for the live fragment: its msg_type and bean (a user's mic change, the apply
 * counts, the idle-mic warning), whether it came as a broadcast ("logic") and whether it names the
 * room on screen.
 */
public class LiveReceiveData {
    public final String type;
    public RoomUserInfoAttachment roomUserInfo;
    public ApplyBlindChangeAttachment applyAttachment;
    public IdleMicAttachment idleMicAttachment;
    public boolean isLogic;
    public boolean isCurrentRoom;

    public LiveReceiveData(String type, RoomUserInfoAttachment roomUserInfo) {
        this.type = type;
        this.roomUserInfo = roomUserInfo;
    }

    public LiveReceiveData(String type, ApplyBlindChangeAttachment applyAttachment) {
        this.type = type;
        this.applyAttachment = applyAttachment;
    }

    public LiveReceiveData(String type, IdleMicAttachment idleMicAttachment) {
        this.type = type;
        this.idleMicAttachment = idleMicAttachment;
    }

    /** The chat room the command names. */
    public String getRoomId() {
        if (roomUserInfo != null) {
            return roomUserInfo.chat_room_id;
        }
        if (applyAttachment != null) {
            return applyAttachment.chat_room_id;
        }
        return idleMicAttachment == null ? null : idleMicAttachment.chat_room_id;
    }

    public boolean isSameRoom(String roomId) {
        return !TextUtils.isEmpty(roomId) && TextUtils.equals(roomId, getRoomId());
    }
}
