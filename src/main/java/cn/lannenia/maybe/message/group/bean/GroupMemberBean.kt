/*
 * Holds one group member's profile, role and list-display state, with helpers that turn the role
 * string into a label and a background drawable, plus Parcelable support. Each nullable number or
 * boolean is written as a presence int (0 for null, 1 otherwise) followed by its value only when
 * present. GroupMemberCreator reads that same sequence in constructor order, so any field that is
 * added or reordered must change in both places. Role checks compare type with the exact strings
 * OWNER, ADMIN and MEMBER, so any other value, including null, matches none of them.
 */
package cn.lannenia.maybe.message.group.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.rose.R

@Keep
data class GroupMemberBean(
    val active_time: Long,
    val avatar: String?,
    var muted: Boolean?,
    val nick: String?,
    val online_status: Boolean,
    val sex: Int?,
    var type: String?,
    val uid: Long?,
    //用户标签
    var tags: List<MakeFriendsTagBean>?,
    //用于标识是否是更多的item
    var isMore: Boolean?,
    //成员类型标题
    var typeTitle: String?,
    //用户年龄
    var age: Int,
    //是否邀请用户加入聊天
    var isInvite: Boolean,
    //是否选中邀请用户
    var isSelected: Boolean,
    //用户群头衔
    var title: String?,
    //昵称颜色
    val nick_color: String?
) : Parcelable {

    /**
     * The literal comes first, so a null type simply yields false.
     */
    fun isOwner() = "OWNER" == type

    fun isManager() = "ADMIN" == type

    fun isMember() = "MEMBER" == type

    /**
     * Returns false for both null and an empty string.
     */
    fun hasTitle() = !title.isNullOrEmpty()
    /**
     * 获取成员身份标签
     */
    fun getMemberType(): String = when (type) {
        "OWNER" -> "族长"
        "ADMIN" -> "副族长"
        else -> ""

    }

    /**
     * 获取成员身份标签背景图片
     */
    fun getMemberTypeBgRes(): Int {
        // Any role other than OWNER or ADMIN, including MEMBER and null, returns 0 instead of a
        // drawable id.
        return when (type) {
            "OWNER" -> R.drawable.shape_ff3543_r8
            "ADMIN" -> R.drawable.shape_feb800_r10
            else -> 0
        }
    }

    class GroupMemberCreator : Parcelable.Creator<GroupMemberBean> {
        override fun createFromParcel(source: Parcel): GroupMemberBean = GroupMemberBean(
            source.readLong(),
            source.readString(),
            if (source.readInt() != 0) (source.readInt() != 0)
            else null,
            source.readString(),
            source.readInt() != 0,
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            if (source.readInt() != 0) {
                // uid is read as a long only after a nonzero presence flag, matching the writer's
                // flag-then-value layout.
                source.readLong()
            } else null,
            if (source.readInt() != 0) {
                // The tags branch reads a count and then that many MakeFriendsTagBean records. An
                // empty list therefore round-trips as empty, and a null list as null.
                val mutableListOf = mutableListOf<MakeFriendsTagBean>()
                var count = source.readInt()
                while (count != 0) {
                    mutableListOf.add(MakeFriendsTagBean.CREATOR.createFromParcel(source))
                    count--
                }
                mutableListOf
            } else null,
            if (source.readInt() != 0) {
                // isMore uses the same flag-then-value pair as muted.
                source.readInt() != 0
            } else null,
            source.readString(),
            source.readInt(),
            (source.readInt() != 0),
            (source.readInt() != 0),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<GroupMemberBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(active_time)
        dest.writeString(avatar)
        // For example, muted = false writes 1 then 0, muted = true writes 1 then 1, and null
        // writes only 0.
        if (muted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (muted == true) 1 else 0)
        }
        dest.writeString(nick)
        dest.writeInt(if (online_status) 1 else 0)
        // For sex = 2 this writes 1 then 2. For null it writes only 0, so the reader skips the
        // value.
        if (sex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sex)
        }
        dest.writeString(type)
        if (uid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(uid)
        }
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // tags is a var, so the null check above does not smart-cast it, which is why !! and
            // ?. appear here.
            dest.writeInt(tags!!.size)
            tags?.forEach {
                it.writeToParcel(dest, 0)
            }
        }
        if (isMore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isMore == true) 1 else 0)
        }
        dest.writeString(typeTitle)
        // age, isInvite and isSelected are non-null, so they are written directly with no presence
        // flag.
        dest.writeInt(age)
        dest.writeInt(if (isInvite) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(title)
        dest.writeString(nick_color)
    }

    companion object {
        /**
         * The static CREATOR field is what the Android Parcelable machinery reads to rebuild
         * GroupMemberBean instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMemberBean> = GroupMemberCreator()
    }
}
