/*
 * Parcelable tip with content, hl_part and scheme strings and a show flag, all restored from a
 * Parcel in write order.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TipBean implements Parcelable {
    public boolean show;
    public String content = "";
    public String hl_part = "";
    public String scheme = "";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * show is declared first but written last, after the three strings, as one byte with 1 for
     * true; the Parcel constructor follows this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(hl_part);
        dest.writeString(scheme);
        dest.writeByte(show ? (byte) 1 : (byte) 0);
    }

    public TipBean() {

    }

    /**
     * Any nonzero show byte becomes true.
     */
    public TipBean(Parcel in) {
        content = in.readString();
        hl_part = in.readString();
        scheme = in.readString();
        show = in.readByte() != 0;
    }

    public static final Creator<TipBean> CREATOR = new Creator<TipBean>() {
        @Override
        public TipBean createFromParcel(Parcel in) {
            return new TipBean(in);
        }

        @Override
        public TipBean[] newArray(int size) {
            return new TipBean[size];
        }
    };
}
