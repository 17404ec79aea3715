/*
 * Holds one group's list-row data (identity, cover, declaration, membership state, tags, mute
 * flag, last message text, unread count and message time) and lets it pass between Android
 * components as a Parcelable. writeToParcel writes every field in constructor order, and
 * GroupListCreator reads them back in exactly that order, so adding or moving a field means
 * changing both together. The tag list is written as a presence flag, then a count, then each
 * GroupTagBean in turn.
 */
package cn.lannenia.maybe.message.group.bean

import android.os.Parcel
import android.os.Parcelable
import cn.lannenia.maybe.bean.BaseResultBean

data class GroupListBean(
    val group_id: Long,
    val group_name: String?,
    val group_cover: String?,
    val group_im_id: String?,
    val group_declaration: String?,
    var in_group: Int,//1是确认群员，2是申请中
    var apply_number: Int,
    val group_tags: ArrayList<GroupTagBean>?,
    val tag_icon: String?,
    var isMute: Boolean,
    var content: String?,
    var unreadCount: Int,
    var msgTime: Long
) : BaseResultBean(), Parcelable {
    fun hasApply() = in_group == 2

    fun isInGroup() = in_group == 1

    class GroupListCreator : Parcelable.Creator<GroupListBean> {
        override fun createFromParcel(source: Parcel): GroupListBean = GroupListBean(
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            if (source.readInt() != 0) {
                // Reached only when writeToParcel wrote flag 1. It reads the count and then that
                // many GroupTagBean records, so an empty list comes back empty rather than null.
                val mutableListOf = ArrayList<GroupTagBean>()
                var count = source.readInt()
                while (count != 0) {
                    mutableListOf.add(GroupTagBean.CREATOR.createFromParcel(source))
                    count--
                }
                mutableListOf
            } else null,
            source.readString(),
            source.readInt() != 0,
            source.readString(),
            source.readInt(),
            source.readLong()
        )

        override fun newArray(size: Int): Array<GroupListBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(group_id)
        dest.writeString(group_name)
        dest.writeString(group_cover)
        dest.writeString(group_im_id)
        dest.writeString(group_declaration)
        dest.writeInt(in_group)
        dest.writeInt(apply_number)
        // A null list writes only the 0 flag with no count, and the creator answers that by
        // passing null.
        if (group_tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(group_tags.size)
            group_tags.forEach {
                it.writeToParcel(dest, 0)
            }
        }
        dest.writeString(tag_icon)
        // Booleans go as 1 or 0 and are read back as "nonzero means true".
        dest.writeInt(if (isMute) 1 else 0)
        dest.writeString(content)
        dest.writeInt(unreadCount)
        dest.writeLong(msgTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupListBean> = GroupListCreator()
    }
}
