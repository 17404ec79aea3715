/*
 * Holds a chat id and token pair and passes it through a Parcel. The two strings are written and
 * read in the same order.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserNim implements Parcelable {
    public String nim_id = "";
    public String nim_token = "";

    public UserNim() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nim_id);
        dest.writeString(this.nim_token);
    }

    /**
     * Field defaults do not apply here; a null written to the Parcel comes back as null, not as an
     * empty string.
     */
    public UserNim(Parcel in) {
        this.nim_id = in.readString();
        this.nim_token = in.readString();
    }

    public static final Parcelable.Creator<UserNim> CREATOR = new Parcelable.Creator<UserNim>() {
        @Override
        public UserNim createFromParcel(Parcel source) {
            return new UserNim(source);
        }

        @Override
        public UserNim[] newArray(int size) {
            return new UserNim[size];
        }
    };
}
