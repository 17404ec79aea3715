package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One profile tag (self, activity, city, sport, food or opposite-sex tag). Lists of it travel as
 * Parcelable inside DatingInfoBean and as a Serializable "tag_list" extra from the tag editor.
 */
public class TagBean implements Parcelable, Serializable {
    public String name;

    public TagBean() {
    }

    public TagBean(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
