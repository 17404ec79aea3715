package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "item" section of a user's info. The app only carries it along (UserInfoBean parcels it);
 * no member of it is read.
 */
public class ItemBean implements Parcelable {

    public ItemBean() {
    }

    public ItemBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
        @Override
        public ItemBean createFromParcel(Parcel in) {
            return new ItemBean(in);
        }

        @Override
        public ItemBean[] newArray(int size) {
            return new ItemBean[size];
        }
    };
}
