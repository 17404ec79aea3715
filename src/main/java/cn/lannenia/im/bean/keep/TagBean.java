/*
 * A display tag with text, colors and an image URL that can be passed between Android components
 * as a Parcelable.
 */
package cn.lannenia.im.bean.keep;

import android.os.Parcel;
import android.os.Parcelable;

public class TagBean implements Parcelable {

    public String desc;
    public String font_color;
    public String border_color;
    public String ext;
    public String image_url;

    public String start_bg_color;
    public String end_bg_color;

    public TagBean() {
    }

    @Override
    public int describeContents() {
        // Zero, because the tag holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(desc);
        parcel.writeString(font_color);
        parcel.writeString(border_color);
        parcel.writeString(ext);
        parcel.writeString(image_url);
        parcel.writeString(start_bg_color);
        parcel.writeString(end_bg_color);
    }

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel parcel) {
            return new TagBean(parcel);
        }

        @Override
        public TagBean[] newArray(int i) {
            return new TagBean[i];
        }
    };

    /**
     * Strings are read back in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both places the same way, or values land in the wrong fields.
     */
    public TagBean(Parcel parcel) {
        this.desc = parcel.readString();
        this.font_color = parcel.readString();
        this.border_color = parcel.readString();
        this.ext = parcel.readString();
        this.image_url = parcel.readString();
        this.start_bg_color = parcel.readString();
        this.end_bg_color = parcel.readString();
    }
}
