package cn.lannenia.im.bean.keep;

import android.os.Parcel;
import android.os.Parcelable;

/** The voice room of a group (no field is read yet). */
public class GroupVoiceRoomInfoBean implements Parcelable {
    public GroupVoiceRoomInfoBean() {
    }

    protected GroupVoiceRoomInfoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupVoiceRoomInfoBean> CREATOR = new Creator<GroupVoiceRoomInfoBean>() {
        @Override
        public GroupVoiceRoomInfoBean createFromParcel(Parcel in) {
            return new GroupVoiceRoomInfoBean(in);
        }

        @Override
        public GroupVoiceRoomInfoBean[] newArray(int size) {
            return new GroupVoiceRoomInfoBean[size];
        }
    };
}
