package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A user's profile as the profile screen and the profile card show it: the user's info, the
 * viewer's relation to them, their guard, levels and tags. Parcelled as its JSON form.
 */
public class UserProfileBean implements Parcelable {
    public UserInfo user_info;
    public Relation relation;
    public Guard guard;
    public boolean isOnline;
    public Wealth wealth;
    public Charm charm;
    public List<MakeFriendsTagBean> tags;
    /** 0 no mute button, 1 the viewer can mute this user, 2 the user is muted. */
    public int mute_button;

    /** The viewer's relation to the user. */
    public static class Relation {
        /** The viewer has picked this user up (chatting is open). */
        public boolean pick_up;
        public boolean like;
        /** 0 not liked, 1 liked by the viewer, 2 liked each other. */
        public int like_status;

        public boolean isDisLike() {
            return like_status == 0;
        }

        public boolean isLike() {
            return like_status == 1;
        }

        public boolean isLikeEachOther() {
            return like_status == 2;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<UserProfileBean> CREATOR = new Creator<UserProfileBean>() {
        @Override
        public UserProfileBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), UserProfileBean.class);
        }

        @Override
        public UserProfileBean[] newArray(int size) {
            return new UserProfileBean[size];
        }
    };
}
