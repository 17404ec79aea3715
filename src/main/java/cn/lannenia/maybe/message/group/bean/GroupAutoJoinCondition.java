/*
 * Parcelable holder for one auto-join condition. The parcel constructor reads the four fields in
 * exactly the order writeToParcel writes them. getConditionItem resolves the chosen option by
 * scanning the options for current_condition_id.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One auto-join condition of a group: its title, its mark, the chosen option and the options. */
public class GroupAutoJoinCondition implements Parcelable {
    public String condition_title;
    public int condition_mark;
    public long current_condition_id;
    public List<GroupAutoJoinConditionItem> conditions;

    public GroupAutoJoinCondition() {
    }

    protected GroupAutoJoinCondition(Parcel in) {
        condition_title = in.readString();
        condition_mark = in.readInt();
        current_condition_id = in.readLong();
        // A list written as null comes back as null, not as an empty list.
        conditions = in.createTypedArrayList(GroupAutoJoinConditionItem.CREATOR);
    }

    /** The chosen option (the one whose id is current_condition_id), or null. */
    public GroupAutoJoinConditionItem getConditionItem() {
        // Null options give null; with duplicate ids the first match wins, and an id matching no
        // option also gives null.
        if (conditions != null) {
            for (GroupAutoJoinConditionItem item : conditions) {
                if (item.id == current_condition_id) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the parcel constructor: a new field has to be written and read at
        // the same position.
        dest.writeString(condition_title);
        dest.writeInt(condition_mark);
        dest.writeLong(current_condition_id);
        dest.writeTypedList(conditions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupAutoJoinCondition> CREATOR = new Creator<GroupAutoJoinCondition>() {
        @Override
        public GroupAutoJoinCondition createFromParcel(Parcel in) {
            return new GroupAutoJoinCondition(in);
        }

        @Override
        public GroupAutoJoinCondition[] newArray(int size) {
            return new GroupAutoJoinCondition[size];
        }
    };
}
