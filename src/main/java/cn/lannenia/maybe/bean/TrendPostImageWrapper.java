package cn.lannenia.maybe.bean;

/**
 * One tile of the post screen's media grid: a picture (url) or a video (video_url, with its cover
 * in url). A wrapper with no url is the trailing "add" tile.
 */
public class TrendPostImageWrapper {
    public boolean is_video;
    public String url;
    public String video_url;

    public TrendPostImageWrapper() {
    }

    public TrendPostImageWrapper(String url, String videoUrl, boolean isVideo) {
        this.url = url;
        this.video_url = videoUrl;
        this.is_video = isVideo;
    }

    /** The trailing "add" tile. */
    public boolean isAddTile() {
        return url == null && video_url == null;
    }
}
