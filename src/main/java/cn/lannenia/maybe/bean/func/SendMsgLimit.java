/*
 * Carries how many messages a chat may still send, as a single int, across Android Parcels.
 */
package cn.lannenia.maybe.bean.func;

import android.os.Parcel;
import android.os.Parcelable;

/** A sending limit of a chat: how many messages are left (left_msg_cnt). */
public class SendMsgLimit implements Parcelable {
    public int left_msg_cnt;

    public SendMsgLimit() {
    }

    /**
     * Reads back the single int that writeToParcel writes; adding a field means changing both
     * methods in the same order.
     */
    public SendMsgLimit(Parcel in) {
        left_msg_cnt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left_msg_cnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, one at a
     * time or as an array.
     */
    public static final Creator<SendMsgLimit> CREATOR = new Creator<SendMsgLimit>() {
        @Override
        public SendMsgLimit createFromParcel(Parcel in) {
            return new SendMsgLimit(in);
        }

        @Override
        public SendMsgLimit[] newArray(int size) {
            return new SendMsgLimit[size];
        }
    };
}
