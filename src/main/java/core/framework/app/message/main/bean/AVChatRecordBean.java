package core.framework.app.message.main.bean;

/**
 * One call record: the other user, when, what the record says, whether it was a video call, and
 * the other user's voice-room state (live_status: 0 none, 1 in a room, 2 on a seat).
 */
public class AVChatRecordBean {
    public long time;
    public String record_tip;
    /** "VIDEO" or "AUDIO". */
    public String chat_type;
    public boolean show_chat_icon;
    public int live_status;
    public UserInfo user_info;

    /** The other user of the call. */
    public static class UserInfo {
        public long uid;
        public String avatar;
        public String avatar_dress;
        public String nick_name;
        public String nick_color;
        /** 1: online. */
        public int online_status;
        public String real_auth_pic;
    }

    public String getRecord_tip() {
        return record_tip;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public boolean isOnSeat() {
        return live_status == 2;
    }

    public boolean isInRoom() {
        return live_status != 0;
    }

    /** The voice-room tag: on a seat, in a room, or none. */
    public String getLiveTag() {
        if (isOnSeat()) {
            return "语聊中";
        }
        return isInRoom() ? "房间中" : "";
    }

    public boolean isShowChatIcon() {
        return show_chat_icon;
    }

    public boolean isVideo() {
        return "VIDEO".equals(chat_type);
    }
}
