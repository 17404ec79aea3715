/*
 * Parcelable form of a group's auto-join setting: the on/off flag travels as one byte, and the
 * condition list as a typed list of GroupAutoJoinCondition, read back in the same order.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A group's auto-join setting: whether it is on, and its conditions. */
public class GroupAutoJoinConditionBean implements Parcelable {
    public boolean open_auto_join;
    public List<GroupAutoJoinCondition> condition_list;

    public GroupAutoJoinConditionBean() {
    }

    protected GroupAutoJoinConditionBean(Parcel in) {
        // Any nonzero byte reads as on; writeToParcel only writes 1 or 0.
        open_auto_join = in.readByte() != 0;
        condition_list = in.createTypedArrayList(GroupAutoJoinCondition.CREATOR);
    }

    public boolean isOpenAutoJoin() {
        return open_auto_join;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (open_auto_join ? 1 : 0));
        // Each condition is written through its own writeToParcel, so its nested options travel
        // too; a null list comes back null.
        dest.writeTypedList(condition_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupAutoJoinConditionBean> CREATOR = new Creator<GroupAutoJoinConditionBean>() {
        @Override
        public GroupAutoJoinConditionBean createFromParcel(Parcel in) {
            return new GroupAutoJoinConditionBean(in);
        }

        @Override
        public GroupAutoJoinConditionBean[] newArray(int size) {
            return new GroupAutoJoinConditionBean[size];
        }
    };
}
