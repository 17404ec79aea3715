package cn.lannenia.rose.gift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a gift panel or a share is about: the scene (type "LIVE_ROOM", "CHAT", "ADD_FRIEND"), the
 * target (room id), the recipient and how the panel shows.
 */
public class PostBean implements Parcelable {
    public String id;
    public String type;
    /** The room id in a live room. */
    public String targetId;
    /** How the screen was opened (the live room's "from" extra). */
    public int from;
    public String source;
    /** "friends" or "stranger" in a chat. */
    public String relation;
    /** The user chosen as recipient in a live room. */
    public GiftToUserBean toUser;
    /** The chat partner (giftCount holds the uid). */
    public GiftToUserBean giftToUser;
    /** Whether the panel shows the recipient bar. */
    public boolean showTarget = true;
    public boolean showAnimation = true;

    public PostBean() {
    }

    protected PostBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        targetId = in.readString();
        from = in.readInt();
        source = in.readString();
        relation = in.readString();
        toUser = in.readParcelable(GiftToUserBean.class.getClassLoader());
        giftToUser = in.readParcelable(GiftToUserBean.class.getClassLoader());
        showTarget = in.readByte() != 0;
        showAnimation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(targetId);
        dest.writeInt(from);
        dest.writeString(source);
        dest.writeString(relation);
        dest.writeParcelable(toUser, flags);
        dest.writeParcelable(giftToUser, flags);
        dest.writeByte((byte) (showTarget ? 1 : 0));
        dest.writeByte((byte) (showAnimation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
        @Override
        public PostBean createFromParcel(Parcel in) {
            return new PostBean(in);
        }

        @Override
        public PostBean[] newArray(int size) {
            return new PostBean[size];
        }
    };
}
