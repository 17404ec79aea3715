/*
 * Parcelable option of an auto-join condition: the id the presenter stores into
 * current_condition_id, and the shown text, written and read as a long, then a string.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One option of an auto-join condition: its id and the text shown. */
public class GroupAutoJoinConditionItem implements Parcelable {
    public long id;
    public String condition;

    public GroupAutoJoinConditionItem() {
    }

    protected GroupAutoJoinConditionItem(Parcel in) {
        // Read order must match writeToParcel, id then text; swapping them would misread every
        // later value in the parcel.
        id = in.readLong();
        condition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(condition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupAutoJoinConditionItem> CREATOR = new Creator<GroupAutoJoinConditionItem>() {
        @Override
        public GroupAutoJoinConditionItem createFromParcel(Parcel in) {
            return new GroupAutoJoinConditionItem(in);
        }

        @Override
        public GroupAutoJoinConditionItem[] newArray(int size) {
            return new GroupAutoJoinConditionItem[size];
        }
    };
}
