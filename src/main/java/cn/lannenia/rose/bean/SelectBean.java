package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One option of a profile picker: key is what is sent to the server, value is what is shown.
 * list holds the second-level options (job categories hold their jobs); getSubList gives it to
 * the linked two-wheel picker.
 */
public class SelectBean implements Parcelable, common.base.widget.dialog.LinkedItem {
    public String key;
    public String value;
    public List<SelectBean> list;

    public SelectBean() {
    }

    public SelectBean(Parcel in) {
        key = in.readString();
        value = in.readString();
        list = in.createTypedArrayList(CREATOR);
    }

    public List<SelectBean> getSubList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel in) {
            return new SelectBean(in);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };
}
