/*
 * Carries a chat's CP-rank entrance, a title and a link, across Android Parcels through CREATOR
 * and the Parcel constructor.
 */
package cn.lannenia.maybe.bean.func;

import android.os.Parcel;
import android.os.Parcelable;

/** The CP-rank entrance of a chat: its title and the link it opens. */
public class CpRankEntrance implements Parcelable {
    public String title;
    public String link;

    public CpRankEntrance() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, title then link; changing
     * one order without the other swaps the two strings.
     */
    protected CpRankEntrance(Parcel in) {
        title = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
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
