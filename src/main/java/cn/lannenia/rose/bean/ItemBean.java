package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The "item" section of a user's info: the rows of the mine tab (tabs: INFO, ROSE, VIP, WALLET,
 * SETTING, FEEDBACK, each with its title, icon, text and link).
 */
public class ItemBean implements Parcelable {
    public List<UserTabItem> tabs;

    public ItemBean() {
    }

    public ItemBean(Parcel in) {
        tabs = in.createTypedArrayList(UserTabItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tabs);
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
