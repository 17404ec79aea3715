/*
 * Carries a chat's sending-frequency rule, an interval in seconds and a toast text, across Android
 * Parcels through CREATOR.
 */
package cn.lannenia.maybe.bean.func;

import android.os.Parcel;
import android.os.Parcelable;

/** The sending-frequency rule of a chat: one message per interval_seconds, else toast. */
public class SendMsgFrequency implements Parcelable {
    public int interval_seconds;
    public String toast;

    public SendMsgFrequency() {
    }

    /**
     * Reads the int before the string, as writeToParcel writes them; the two must stay in step,
     * since a Parcel holds no field names.
     */
    protected SendMsgFrequency(Parcel in) {
        interval_seconds = in.readInt();
        toast = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interval_seconds);
        dest.writeString(toast);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and a string, and no file descriptors.
        return 0;
    }

    public static final Creator<SendMsgFrequency> CREATOR = new Creator<SendMsgFrequency>() {
        @Override
        public SendMsgFrequency createFromParcel(Parcel in) {
            return new SendMsgFrequency(in);
        }

        @Override
        public SendMsgFrequency[] newArray(int size) {
            return new SendMsgFrequency[size];
        }
    };
}
