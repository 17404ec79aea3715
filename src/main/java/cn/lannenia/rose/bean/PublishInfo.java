/*
 * Parcelable draft of a post: text plus either a video path with optional VideoInfo or a list of
 * image paths, with isVideo telling which. writeToParcel and the Parcel constructor must keep one
 * field order. VideoInfo goes after a presence byte, so a null value costs only that byte.
 */
package cn.lannenia.rose.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import lib.core.common.video.VideoInfo;

import java.util.List;

public class PublishInfo implements Parcelable {
    public boolean isVideo = false;

    public String videoPath;
    public List<String> imagePath;
    public String content;
    public VideoInfo videoInfo;

    public PublishInfo() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 for true; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(videoPath);
        dest.writeStringList(imagePath);
        dest.writeString(content);
        // This presence byte tells the reader whether width, height, duration and cover follow;
        // with a null videoInfo only a 0 is written.
        dest.writeByte((byte) (videoInfo != null ? 1 : 0));
        if (videoInfo != null) {
            dest.writeInt(videoInfo.width);
            dest.writeInt(videoInfo.height);
            dest.writeLong(videoInfo.duration);
            dest.writeParcelable(videoInfo.cover, flags);
        }
    }

    public PublishInfo(Parcel in) {
        isVideo = in.readByte() != 0;
        videoPath = in.readString();
        imagePath = in.createStringArrayList();
        content = in.readString();
        // A 0 byte leaves videoInfo null, matching a write that had no VideoInfo.
        if (in.readByte() != 0) {
            videoInfo = new VideoInfo();
            videoInfo.width = in.readInt();
            videoInfo.height = in.readInt();
            videoInfo.duration = in.readLong();
            // writeParcelable stores the cover's class name, and the Bitmap class loader is passed
            // so that class can be resolved on read.
            videoInfo.cover = in.readParcelable(Bitmap.class.getClassLoader());
        }
    }

    public static final Creator<PublishInfo> CREATOR = new Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel in) {
            return new PublishInfo(in);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            return new PublishInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
