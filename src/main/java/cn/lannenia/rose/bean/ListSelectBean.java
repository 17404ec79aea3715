/*
 * Parcelable holder for a list of SelectBean options plus a preset string, so the choice list can
 * be passed between Android components.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListSelectBean implements Parcelable {
    public List<SelectBean> list;
    public String preset;

    /**
     * Reads in the same order writeToParcel writes: the typed list first, then preset; changing
     * one order without the other misreads the data.
     */
    public ListSelectBean(Parcel in) {
        list = in.createTypedArrayList(SelectBean.CREATOR);
        preset = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(preset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListSelectBean> CREATOR = new Creator<ListSelectBean>() {
        @Override
        public ListSelectBean createFromParcel(Parcel in) {
            return new ListSelectBean(in);
        }

        @Override
        public ListSelectBean[] newArray(int size) {
            return new ListSelectBean[size];
        }
    };
}
