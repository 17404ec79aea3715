/*
 * Parcelable without fields. Neither direction touches the parcel, so a new field would have to be
 * written in writeToParcel and read back in the parcel constructor, in the same order, before it
 * survives being passed along.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tag of a group (no field is read yet). */
public class GroupTagBean implements Parcelable {
    public GroupTagBean() {
    }

    protected GroupTagBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupTagBean> CREATOR = new Creator<GroupTagBean>() {
        @Override
        public GroupTagBean createFromParcel(Parcel in) {
            return new GroupTagBean(in);
        }

        @Override
        public GroupTagBean[] newArray(int size) {
            return new GroupTagBean[size];
        }
    };
}
