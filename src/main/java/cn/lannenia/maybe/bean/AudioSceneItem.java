/*
 * Carries a scene's id and name between screens as a Parcelable. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them: the long id first, then the name string.
 */
package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An audio-fate scene in the scene list: its id and name. */
public class AudioSceneItem implements Parcelable {
    public long id;
    public String name;

    public AudioSceneItem() {
    }

    AudioSceneItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor. Reordering only
        // one side would read the fields back wrongly.
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioSceneItem> CREATOR = new Creator<AudioSceneItem>() {
        @Override
        public AudioSceneItem createFromParcel(Parcel in) {
            return new AudioSceneItem(in);
        }

        @Override
        public AudioSceneItem[] newArray(int size) {
            return new AudioSceneItem[size];
        }
    };
}
