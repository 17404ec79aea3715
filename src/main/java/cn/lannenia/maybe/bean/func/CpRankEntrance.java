package cn.lannenia.maybe.bean.func;

import android.os.Parcel;
import android.os.Parcelable;

/** The CP-rank entrance of a chat (no field is read yet). */
public class CpRankEntrance implements Parcelable {
    public CpRankEntrance() {
    }

    protected CpRankEntrance(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CpRankEntrance> CREATOR = new Creator<CpRankEntrance>() {
        @Override
        public CpRankEntrance createFromParcel(Parcel in) {
            return new CpRankEntrance(in);
        }

        @Override
        public CpRankEntrance[] newArray(int size) {
            return new CpRankEntrance[size];
        }
    };
}
