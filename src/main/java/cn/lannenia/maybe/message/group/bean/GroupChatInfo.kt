/*
 * Holds one group chat's details, the viewer's role in it and several display flags, and lets the
 * whole object pass between Android components as a Parcel. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them, since a Parcel is a plain stream with no
 * field names. Nullable ints, the banner list, team_rank and title_tag are each written after a 1
 * or 0 presence marker. The other objects go through writeParcelable, which records their own null
 * state. The role checks compare member_type without regard to case.
 */
package cn.lannenia.maybe.message.group.bean

import android.os.Parcel
import android.os.Parcelable

import cn.lannenia.common.bean.InputBean
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean
import cn.lannenia.maybe.bean.BannerBean
import cn.lannenia.maybe.bean.BaseResultBean
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.maybe.bean.func.CpRankEntrance
import cn.lannenia.maybe.bean.func.SendMsgFrequency
import cn.lannenia.maybe.bean.func.SendMsgLimit

import java.util.Locale

data class GroupChatInfo(
    val group_id: Int = 0,
    val im_id: String?,
    val name: String?,
    val cover: String?,
    val bg_img: String?,
    val declaration: String?,
    val notice_tip: String?,
    val notice_url: String?,
    var apply_number: Int = 0,
    val send_msg_limit: SendMsgLimit?,
    val show_income_animation: Boolean = false,
    val ad_list: List<BannerBean>?,
    var input: InputBean?,
    var check_in_icon: String?,
    var show_wealth: Int?,
    var send_msg_frequency: SendMsgFrequency?,
    var new_gift_flag: Boolean = false,
    val team_rank: GroupRank?,
    val member_type: String?,
    var mute_all: Int,
    val voice_room_info: GroupVoiceRoomInfoBean?,
    var member_title: String?,
    var title_tag: MakeFriendsTagBean?,
    var gift_red_pack_price: Int?,
    var cp_rank: CpRankEntrance?,
) : BaseResultBean(), Parcelable {
    /**
     * member_type is upper-cased before comparing, so "admin" and "Admin" both match; a null
     * member_type gives false because null never equals the literal.
     */
    fun isManager(): Boolean {
        return "ADMIN" == member_type?.uppercase(Locale.getDefault())
    }

    fun isMember(): Boolean {
        return "MEMBER" == member_type?.uppercase(Locale.getDefault())
    }

    fun isOwner(): Boolean {
        return "OWNER" == member_type?.uppercase(Locale.getDefault())
    }

    /**
     * Only the exact value 1 counts: null, 0 or 2 all return false.
     */
    fun isShowWealth(): Boolean {
        return show_wealth == 1
    }

    // Banner entries are kept as read, including null ones.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(GroupChatInfo::class.java.classLoader),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) {
            // The count is read only after a nonzero presence marker, mirroring the
            // marker-then-size pair written by writeToParcel.
            val size = parcel.readInt()
            ArrayList<BannerBean?>(size).apply {
                for (i in 0 until size) {
                    // Each banner is read on its own with this class's loader, one per slot, so
                    // the count decides how many reads are made.
                    add(parcel.readParcelable(GroupChatInfo::class.java.classLoader))
                }
            } as List<BannerBean>
        } else null,
        parcel.readParcelable(GroupChatInfo::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readParcelable(GroupChatInfo::class.java.classLoader),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) GroupRank.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(GroupChatInfo::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() != 0) MakeFriendsTagBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readParcelable(GroupChatInfo::class.java.classLoader),
    ) {
    }

    /**
     * Every branch here writes the same shape the constructor reads, so adding or reordering a
     * field means changing both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(group_id)
        parcel.writeString(im_id)
        parcel.writeString(name)
        parcel.writeString(cover)
        parcel.writeString(bg_img)
        parcel.writeString(declaration)
        parcel.writeString(notice_tip)
        parcel.writeString(notice_url)
        parcel.writeInt(apply_number)
        parcel.writeParcelable(send_msg_limit, flags)
        parcel.writeInt(if (show_income_animation) 1 else 0)
        // A present list is written as 1, its size, then each element; an empty list gives 1, 0
        // and no elements.
        if (ad_list != null) {
            parcel.writeInt(1)
            parcel.writeInt(ad_list!!.size)
            for (bean in ad_list!!) {
                parcel.writeParcelable(bean, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(input, flags)
        parcel.writeString(check_in_icon)
        if (show_wealth != null) {
            parcel.writeInt(1)
            parcel.writeInt(show_wealth!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(send_msg_frequency, flags)
        parcel.writeInt(if (new_gift_flag) 1 else 0)
        if (team_rank != null) {
            parcel.writeInt(1)
            // It is written inline with flags 0 so the stream holds its fields directly after the
            // marker.
            team_rank.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(member_type)
        parcel.writeInt(mute_all)
        parcel.writeParcelable(voice_room_info, flags)
        parcel.writeString(member_title)
        if (title_tag != null) {
            parcel.writeInt(1)
            title_tag!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (gift_red_pack_price != null) {
            parcel.writeInt(1)
            parcel.writeInt(gift_red_pack_price!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(cp_rank, flags)
    }

    /**
     * It returns 0 because the class writes no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR companion is the hook Android uses to rebuild instances from a Parcel, and it
     * just delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<GroupChatInfo> {
        override fun createFromParcel(parcel: Parcel): GroupChatInfo {
            return GroupChatInfo(parcel)
        }

        /**
         * It returns an array of the requested size filled with nulls, for the framework to fill
         * in.
         */
        override fun newArray(size: Int): Array<GroupChatInfo?> {
            return arrayOfNulls(size)
        }
    }


}
