/*
 * Holds one tab entry's strings and passes them through a Parcel. writeToParcel and the Parcel
 * constructor handle the seven strings in the same order, and changing one side alone shifts every
 * value after the change.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTabItem implements Parcelable {
    /**
     * The empty defaults only hold for the no-argument constructor; the Parcel constructor
     * overwrites them with whatever was written.
     */
    public String desc = "";
    public String desc_rgb = "";
    public String icon = "";
    public String title = "";
    public String type = "";
    public String url = "";
    public String ad_icon = "";

    public UserTabItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.desc_rgb);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.ad_icon);
    }

    /**
     * Reads desc, desc_rgb, icon, title, type, url and ad_icon in the write order; a null string
     * written earlier comes back as null.
     */
    public UserTabItem(Parcel in) {
        this.desc = in.readString();
        this.desc_rgb = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.ad_icon = in.readString();
    }

    /**
     * Parcelable needs this static creator to rebuild a UserTabItem or to size an array of them.
     */
    public static final Creator<UserTabItem> CREATOR = new Creator<UserTabItem>() {
        @Override
        public UserTabItem createFromParcel(Parcel source) {
            return new UserTabItem(source);
        }

        @Override
        public UserTabItem[] newArray(int size) {
            return new UserTabItem[size];
        }
    };
}
