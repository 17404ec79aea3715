/*
 * Carries a user tag between Android components as a Parcelable: writeToParcel writes the seven
 * nullable strings in declaration order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order into the primary constructor.
 */
package cn.lannenia.maybe.bean

import android.os.Parcel
import android.os.Parcelable

/** A tag shown beside a user: text, colours, kind (ext) and image. */
data class MakeFriendsTagBean(
    val desc: String? = null,
    val font_color: String? = null,
    val border_color: String? = null,
    val ext: String? = null,
    val image_url: String? = null,
    val start_bg_color: String? = null,
    val end_bg_color: String? = null
) : Parcelable {
    /**
     * The reads are positional and must follow writeToParcel field for field, because swapping two
     * of them would quietly put, say, border_color into font_color.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(font_color)
        parcel.writeString(border_color)
        parcel.writeString(ext)
        parcel.writeString(image_url)
        parcel.writeString(start_bg_color)
        parcel.writeString(end_bg_color)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MakeFriendsTagBean> {
        override fun createFromParcel(parcel: Parcel): MakeFriendsTagBean = MakeFriendsTagBean(parcel)

        override fun newArray(size: Int): Array<MakeFriendsTagBean?> = arrayOfNulls(size)
    }
}
