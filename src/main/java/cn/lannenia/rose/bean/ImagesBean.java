package cn.lannenia.rose.bean;

/**
 * One uploaded image of a post (or a video's cover): its url and pixel size.
 */
public class ImagesBean {
    public String url;
    public int height;
    public int width;

    public ImagesBean() {
    }

    /** Height comes before width, as the callers pass them. */
    public ImagesBean(String url, int height, int width) {
        this.url = url;
        this.height = height;
        this.width = width;
    }
}
