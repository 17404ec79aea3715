/*
 * Wraps the user configuration from an init response and parcels it as a single nested Parcelable.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitInfoBean implements Parcelable {
    public InitUserInfoBean user_config;

    /**
     * There is no no-arg constructor. The class loader lets readParcelable find InitUserInfoBean's
     * creator.
     */
    public InitInfoBean(Parcel in) {
        this.user_config = in.readParcelable(InitUserInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested object with its class name so readParcelable can rebuild it. A null
        // user_config round-trips as null.
        dest.writeParcelable(this.user_config, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InitInfoBean> CREATOR = new Parcelable.Creator<InitInfoBean>() {
        @Override
        public InitInfoBean createFromParcel(Parcel source) {
            return new InitInfoBean(source);
        }

        @Override
        public InitInfoBean[] newArray(int size) {
            return new InitInfoBean[size];
        }
    };
}
