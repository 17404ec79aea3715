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
    /** The room's ad banners. */
    public java.util.List<BannerBean> ad_list;
    /** Heart rates are switched on for the room (set when the anchor opens them). */
    public boolean isHeartRateOpen;
    /** The heart-rate switch as the last heart-rate notice gave it (1 on, 0 off). */
    public int heart_rate_switch;
    /** The gift panel has new gifts (red dot on the gift button). */
    public boolean new_gift_flag;
    /** Why the room is not live (set when it has no running live record). */
    public NoLive no_live;

    /** Same as {@link #role}. */
    public String getRole_type() {
        return role;
    }

    public void setRole_type(String role) {
        this.role = role;
    }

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
        public String room_announcement;
        public java.util.ArrayList<cn.lannenia.im.bean.keep.IMUserInfo> manager_user_list;

        public long getVoice_room_id() {
            return voice_room_id;
        }
    }

    /** One live session of the room; end_time stays 0 while it runs. */
    public static class LiveRecord {
        public long live_record_id;
        public long start_time;
        public long end_time;
        /** The voice (media) room to join and its join token. */
        public String nim_media_room_name;
        public String nim_join_room_token;
        /** The three users who gave the most in this live. */
        public java.util.List<cn.lannenia.im.bean.keep.IMUserInfo> top_three_users;
    }

    /** The room is not live: the tip to show. */
    public static class NoLive {
        public String tip_msg;
    }

    /** The IM chat room that carries the room's messages. */
    public static class ChatRoom {
        public long chat_room_id;
        public String nim_chat_room_id;
        public boolean show_msg_entrance;
        /** The message input's state (its placeholder tip). */
        public cn.lannenia.common.bean.InputBean input;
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
