package cn.lannenia.maybe.bean.func;

import android.os.Parcel;
import android.os.Parcelable;

/** The sending-frequency rule of a chat (no field is read yet). */
public class SendMsgFrequency implements Parcelable {
    public SendMsgFrequency() {
    }

    protected SendMsgFrequency(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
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
