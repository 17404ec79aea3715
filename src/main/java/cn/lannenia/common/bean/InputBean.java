/*
 * Carries a group chat's input state between components as a Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. Booleans travel as the ints 1 and 0,
 * and disable_end_time travels as a tagged value so that null survives.
 */
package cn.lannenia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The input state of a group chat: length limit, mute flags and the tips to show. */
public class InputBean implements Parcelable {
    public int max_word_length;
    public boolean isMute;
    public boolean isMuteAll;
    public String operate_toast;
    public String placeholder_tip;
    /** Until when (ms) sending is closed to this user; null: not closed. */
    public Long disable_end_time;

    public InputBean() {
    }

    protected InputBean(Parcel in) {
        // Any field added here or moved must take the same position in writeToParcel, or every
        // read after it gets another field's bytes.
        max_word_length = in.readInt();
        isMute = in.readInt() != 0;
        isMuteAll = in.readInt() != 0;
        operate_toast = in.readString();
        placeholder_tip = in.readString();
        // readValue, paired with writeValue, keeps null (not closed) apart from 0, which a plain
        // readLong could not do.
        disable_end_time = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(max_word_length);
        dest.writeInt(isMute ? 1 : 0);
        dest.writeInt(isMuteAll ? 1 : 0);
        dest.writeString(operate_toast);
        dest.writeString(placeholder_tip);
        dest.writeValue(disable_end_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InputBean> CREATOR = new Creator<InputBean>() {
        @Override
        public InputBean createFromParcel(Parcel in) {
            return new InputBean(in);
        }

        @Override
        public InputBean[] newArray(int size) {
            return new InputBean[size];
        }
    };
}
