/*
 * Carries a room id and an avatar string between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, roomId then avatar.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentHostParams implements Parcelable {
    public String roomId;
    public String avatar;

    public CommentHostParams(String roomId, String avatar) {
        this.roomId = roomId;
        this.avatar = avatar;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.avatar);
    }

    /**
     * Reads in the order writeToParcel wrote. Swapping the two reads would put the avatar into
     * roomId. Null strings survive the round trip.
     */
    public CommentHostParams(Parcel in) {
        this.roomId = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls this to rebuild single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<CommentHostParams> CREATOR = new Parcelable.Creator<CommentHostParams>() {
        @Override
        public CommentHostParams createFromParcel(Parcel source) {
            return new CommentHostParams(source);
        }

        @Override
        public CommentHostParams[] newArray(int size) {
            return new CommentHostParams[size];
        }
    };
}
