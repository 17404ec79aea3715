/*
 * Bundles the rose balance with two gift lists, normal and vip, and parcels them so the gift panel
 * configuration can be passed between Android components.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GiftConfigBean implements Parcelable {

    public int rose;
    public List<GiftCellBean> normal;
    public List<GiftCellBean> vip;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rose);
        // Each list is written as a typed list of GiftCellBean. A null list is written as a null
        // marker, and each element carries its own selection flag.
        dest.writeTypedList(this.normal);
        dest.writeTypedList(this.vip);
    }

    public GiftConfigBean() {
    }

    /**
     * Reads rose, then normal, then vip, matching the write order. Each list is rebuilt with
     * GiftCellBean.CREATOR into a new ArrayList.
     */
    public GiftConfigBean(Parcel in) {
        this.rose = in.readInt();
        this.normal = in.createTypedArrayList(GiftCellBean.CREATOR);
        this.vip = in.createTypedArrayList(GiftCellBean.CREATOR);
    }

    public static final Parcelable.Creator<GiftConfigBean> CREATOR = new Parcelable.Creator<GiftConfigBean>() {
        @Override
        public GiftConfigBean createFromParcel(Parcel source) {
            return new GiftConfigBean(source);
        }

        @Override
        public GiftConfigBean[] newArray(int size) {
            return new GiftConfigBean[size];
        }
    };
}
