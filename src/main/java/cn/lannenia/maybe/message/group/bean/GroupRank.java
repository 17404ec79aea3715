/*
 * Parcelable with no state: writeToParcel writes nothing and the parcel constructor reads nothing,
 * so an instance takes no room in a parcel and comes back as a fresh empty object.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The rank of a group (no field is read yet). */
public class GroupRank implements Parcelable {
    public GroupRank() {
    }

    protected GroupRank(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupRank> CREATOR = new Creator<GroupRank>() {
        @Override
        public GroupRank createFromParcel(Parcel in) {
            return new GroupRank(in);
        }

        @Override
        public GroupRank[] newArray(int size) {
            return new GroupRank[size];
        }
    };
}
