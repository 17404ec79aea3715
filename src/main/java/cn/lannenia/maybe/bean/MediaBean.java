package cn.lannenia.maybe.bean;

/**
 * One photo or video of a user's album. url is the photo or the video file, frame_url the photo or
 * the video's cover frame; encrypt_url and frame_encrypt_url are their locked forms. changed marks
 * an item edited locally and not yet uploaded.
 */
public class MediaBean {
    public static final String RESOURCE_TYPE_PICTURE = "PICTURE";
    public static final String RESOURCE_TYPE_VIDEO = "VIDEO";

    public String resource_type;
    public String url;
    public String frame_url;
    public String encrypt_url;
    public String frame_encrypt_url;
    public boolean changed;

    public boolean isVideo() {
        return RESOURCE_TYPE_VIDEO.equals(resource_type);
    }

    /** The image to show: the photo itself or the video's cover frame. */
    public String getPhotoUrl() {
        return frame_url;
    }

    /** The video to play; only meaningful when isVideo. */
    public String getVideoUrl() {
        return url;
    }
}
