/*
 * Holds one trade's goods and carries it between components as a Parcelable. The parcel
 * constructor must read the fields in the exact order writeToParcel writes them: id, title, desc,
 * price, cover. A new field has to be added at the same place in both.
 */
package cn.lannenia.maybe.trade.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A trade (goods offered for sale): id, title, description, price text and cover image. */
public class TradeGoodsBean implements Parcelable {
    public long id;
    public String title;
    public String desc;
    public String price;
    public String cover;

    public TradeGoodsBean() {
    }

    /**
     * Protected, so parcels are read back through CREATOR.
     */
    protected TradeGoodsBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        desc = in.readString();
        price = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special contents to flag.
        return 0;
    }

    public static final Creator<TradeGoodsBean> CREATOR = new Creator<TradeGoodsBean>() {
        @Override
        public TradeGoodsBean createFromParcel(Parcel in) {
            return new TradeGoodsBean(in);
        }

        @Override
        public TradeGoodsBean[] newArray(int size) {
            return new TradeGoodsBean[size];
        }
    };
}
