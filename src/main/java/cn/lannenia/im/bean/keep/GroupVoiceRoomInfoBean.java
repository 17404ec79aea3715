/*
 * Carries a group voice room's pull url across Android Parcel boundaries, writing and reading its
 * single string field through the Parcelable contract.
 */
package cn.lannenia.im.bean.keep;

import android.os.Parcel;
import android.os.Parcelable;

/** The voice room of a group: the url its stream is pulled from. */
public class GroupVoiceRoomInfoBean implements Parcelable {
    public String rtmp_pull_url;

    public GroupVoiceRoomInfoBean() {
    }

    protected GroupVoiceRoomInfoBean(Parcel in) {
        rtmp_pull_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, because values are read back in the order
        // they were written; any added field needs the same position in both places.
        dest.writeString(rtmp_pull_url);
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
