/*
 * Carries a banner's id, image and link between screens as a Parcelable. The Parcel constructor
 * reads them back in the order writeToParcel writes them: the long id, then image, then link.
 */
package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad banner: id (for reporting), image and the link it opens. */
public class BannerBean implements Parcelable {
    public long id;
    public String image;
    public String link;

    public BannerBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing the order on only one side
     * would swap image and link, or misread the id.
     */
    protected BannerBean(Parcel in) {
        id = in.readLong();
        image = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(image);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
