/*
 * Holds the group members a user has selected, kept as two optional lists split into men and
 * women, and carries them between Android components as a Parcelable. writeToParcel writes the men
 * list and then the women list. For each list it writes a presence flag, then the size, then each
 * entry. ParcelCreator reads the fields back in exactly that order, so any change to one side must
 * be made to the other. getSize and isEmpty count a null list the same as an empty one.
 */
package cn.lannenia.maybe.message.group.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * des:用户选择群成员数据
 */
@Keep
data class GroupMemberSelectListBean(
    var men_members: ArrayList<GroupMemberBean>?, var women_members: ArrayList<GroupMemberBean>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMemberSelectListBean> = ParcelCreator()
    }

    /**
     * @return 所有成员数量
     */
    fun getSize(): Int =
        (men_members?.size ?: 0) + (women_members?.size ?: 0)

    /**
     * @return 是否为空
     */
    fun isEmpty(): Boolean =
        (men_members == null || men_members?.isEmpty() == true) && (women_members == null || women_members?.isEmpty() == true)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout example: two men and a null women list are written as 1, 2, entry, entry, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (men_members != null) {
                writeInt(1)
                writeInt(men_members!!.size)
                for (entry in men_members!!) {
                    entry.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            if (women_members != null) {
                writeInt(1)
                writeInt(women_members!!.size)
                for (entry in women_members!!) {
                    entry.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<GroupMemberSelectListBean> {
        /**
         * Reads the same sequence for each list: a nonzero flag means a count followed by that
         * many GroupMemberBean records, while 0 means null.
         */
        override fun createFromParcel(parcel: Parcel): GroupMemberSelectListBean {
            return GroupMemberSelectListBean(
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val arrayList = ArrayList<GroupMemberBean>(count)
                    for (i in 0 until count) {
                        arrayList.add(GroupMemberBean.CREATOR.createFromParcel(parcel))
                    }
                    arrayList
                } else {
                    null
                }, if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    val arrayList = ArrayList<GroupMemberBean>(count)
                    for (i in 0 until count) {
                        arrayList.add(GroupMemberBean.CREATOR.createFromParcel(parcel))
                    }
                    arrayList
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<GroupMemberSelectListBean?> {
            return arrayOfNulls(size)
        }

    }

}
