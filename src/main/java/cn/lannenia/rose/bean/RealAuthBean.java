/*
 * Parcelable record of real-name verification: the id card number and the phone, each with its own
 * auth flag, plus the real name.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RealAuthBean implements Parcelable {
    public String id_card = "";
    public boolean id_card_auth;
    public String phone = "";
    public boolean phone_auth;
    public String real_name = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_card);
        // Each flag is stored as one byte, 1 for true; the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(id_card_auth ? (byte) 1 : (byte) 0);
        dest.writeString(phone);
        dest.writeByte(phone_auth ? (byte) 1 : (byte) 0);
        dest.writeString(real_name);
    }

    public RealAuthBean() {

    }

    /**
     * The field order must match writeToParcel exactly; a string written as null comes back null
     * rather than the empty default.
     */
    public RealAuthBean(Parcel in) {
        id_card = in.readString();
        id_card_auth = in.readByte() != 0;
        phone = in.readString();
        phone_auth = in.readByte() != 0;
        real_name = in.readString();
    }

    public static final Creator<RealAuthBean> CREATOR = new Creator<RealAuthBean>() {
        @Override
        public RealAuthBean createFromParcel(Parcel in) {
            return new RealAuthBean(in);
        }

        @Override
        public RealAuthBean[] newArray(int size) {
            return new RealAuthBean[size];
        }
    };
}
