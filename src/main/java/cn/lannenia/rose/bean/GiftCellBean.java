/*
 * Describes one gift in a gift picker: name and icons, animation type, URL and duration, price,
 * minimum quantity, a type, and a local selection flag. It is Parcelable, and the selection state
 * is parcelled along with the gift fields, so a selected gift stays selected after passing between
 * components.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftCellBean implements Parcelable {

    /**
     * Candidate values for type. The type field is a free String and is not checked against them.
     */
    public final static String GIFT_TYPE_NORMAL = "NORMAL";
    public final static String GIFT_TYPE_VIP = "VIP";
    public String ani_type = "";
    public String ani_url = "";
    public String icon = "";
    /**
     * 礼物id
     */
    public long id;
    public String name = "";
    public String tag_icon = "";
    public int price;
    public long ani_time;
    public int min_num;
    public String type;
    /**
     * Client-side state rather than part of the gift definition; it starts false.
     */
    public boolean mSelected;

    public GiftCellBean() {
    }

    public boolean getSelected() {
        return mSelected;
    }

    /**
     * Flips the flag, so two calls restore the original state.
     */
    public void toggleSelect() {
        this.mSelected = !mSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from declaration order: min_num follows id and comes before
        // name. The Parcel constructor reads in this same order.
        dest.writeString(this.ani_type);
        dest.writeString(this.ani_url);
        dest.writeString(this.icon);
        dest.writeLong(this.id);
        dest.writeInt(this.min_num);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeLong(this.ani_time);
        dest.writeString(this.type);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    public GiftCellBean(Parcel in) {
        this.ani_type = in.readString();
        this.ani_url = in.readString();
        this.icon = in.readString();
        this.id = in.readLong();
        this.min_num = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.ani_time = in.readLong();
        this.type = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for a selected gift.
        this.mSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GiftCellBean> CREATOR = new Parcelable.Creator<GiftCellBean>() {
        @Override
        public GiftCellBean createFromParcel(Parcel source) {
            return new GiftCellBean(source);
        }

        @Override
        public GiftCellBean[] newArray(int size) {
            return new GiftCellBean[size];
        }
    };
}
