/*
 * Passes the WeChat sex value between screens as a Parcelable holding a single string:
 * writeToParcel writes sex, and the Parcel constructor, called by CREATOR, reads it back.
 */
package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WeChat user's info handed to registration: sex is WeChat's "1" (male) or "2" (female).
 */
public class WXUserInfoBean implements Parcelable {
    public String sex;

    public WXUserInfoBean() {
    }

    public WXUserInfoBean(Parcel in) {
        // This read must mirror writeToParcel, and a null sex comes back as null.
        sex = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WXUserInfoBean> CREATOR = new Creator<WXUserInfoBean>() {
        @Override
        public WXUserInfoBean createFromParcel(Parcel in) {
            return new WXUserInfoBean(in);
        }

        @Override
        public WXUserInfoBean[] newArray(int size) {
            return new WXUserInfoBean[size];
        }
    };
}
