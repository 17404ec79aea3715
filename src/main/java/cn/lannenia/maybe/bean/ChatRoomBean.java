package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

import cn.lannenia.maybe.bean.func.CpRankEntrance;
import cn.lannenia.maybe.bean.func.SendMsgFrequency;
import cn.lannenia.maybe.bean.func.SendMsgLimit;

/**
 * A text chat room as the server describes it: its card in the recent-contact list (name, avatar,
 * tag, online tip) and the rules of its room screen (message limits, notice, banners). Travels
 * between screens as a Parcelable (its JSON form).
 */
public class ChatRoomBean implements Parcelable {
    /** The room type of the local chat hall. */
    public static final String TYPE_LOCAL_CHAT_HALL = "LOCAL_CHAT_HALL";

    public long id;
    public long nim_room_id;
    public String name;
    public String avatar;
    public String avatar_dress;
    public String tag;
    public String online_tip;
    public String room_type;
    public String notice_tip;
    public String notice_url;
    public int max_msg_length;
    public String top_msg_placeholder_tip;
    public boolean show_income_animation;
    public int gift_red_pack_price;
    public SendMsgLimit send_msg_limit;
    public List<String> local_say_hello_imgs;
    public List<BannerBean> ad_list;
    public CpRankEntrance cp_rank;
    public SendMsgFrequency send_msg_frequency;

    public boolean isLocalChatHall() {
        return TYPE_LOCAL_CHAT_HALL.equals(room_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ChatRoomBean> CREATOR = new Creator<ChatRoomBean>() {
        @Override
        public ChatRoomBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), ChatRoomBean.class);
        }

        @Override
        public ChatRoomBean[] newArray(int size) {
            return new ChatRoomBean[size];
        }
    };
}
