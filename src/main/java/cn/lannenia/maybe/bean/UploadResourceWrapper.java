package cn.lannenia.maybe.bean;

/** One uploaded medium of a trend: its url, its cover (frame_url) and PICTURE or VIDEO. */
public class UploadResourceWrapper {
    public String url;
    public String frame_url;
    public String resource_type;
}
