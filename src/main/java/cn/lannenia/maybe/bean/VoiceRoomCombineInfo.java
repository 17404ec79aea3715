package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A voice room with its current live record, its chat room, its owner and the current user's
 * role in it. Passed between screens as a Parcelable (written as its JSON form).
 */
public class VoiceRoomCombineInfo implements Parcelable {
    public VoiceRoom voice_room;
    public LiveRecord live_record;
    public ChatRoom chat_room;
    public RoomOwner room_owner;
    /** The current user's role: "ANCHOR", "MANAGER" or "AUDIENCE". */
    public String role;

    public VoiceRoom getVoice_room() {
        return voice_room;
    }

    public LiveRecord getLive_record() {
        return live_record;
    }

    public ChatRoom getChat_room() {
        return chat_room;
    }

    public RoomOwner getRoom_owner() {
        return room_owner;
    }

    /** True while the room has a running live record. */
    public boolean getLiving() {
        return live_record != null && live_record.live_record_id > 0 && live_record.end_time == 0;
    }

    public boolean isAnchor() {
        return "ANCHOR".equals(role);
    }

    public boolean isManager() {
        return "MANAGER".equals(role);
    }

    public boolean isAudience() {
        return !isAnchor() && !isManager();
    }

    /** The room itself. */
    public static class VoiceRoom {
        public long voice_room_id;
        public String room_name;
        public String cover_img;
        public String room_bg_img;
        public String room_type;
        public String serving_type;
        public String contribution_url;
        public int voice_room_flag;
        public boolean collect_status;

        public long getVoice_room_id() {
            return voice_room_id;
        }
    }

    /** One live session of the room; end_time stays 0 while it runs. */
    public static class LiveRecord {
        public long live_record_id;
        public long start_time;
        public long end_time;
    }

    /** The IM chat room that carries the room's messages. */
    public static class ChatRoom {
        public long chat_room_id;
        public String nim_chat_room_id;
        public boolean show_msg_entrance;
    }

    /** The room's owner. */
    public static class RoomOwner {
        public long uid;
        public String nick_name;
        public String avatar;
        public String avatar_dress;
        public int sex;
        public MakeFriendsItemBean.ImAccount im_account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<VoiceRoomCombineInfo> CREATOR = new Creator<VoiceRoomCombineInfo>() {
        @Override
        public VoiceRoomCombineInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), VoiceRoomCombineInfo.class);
        }

        @Override
        public VoiceRoomCombineInfo[] newArray(int size) {
            return new VoiceRoomCombineInfo[size];
        }
    };
}
