package cn.lannenia.rose.db;

/** A file uploaded to the backend: where it now lives, and an image's size. */
public class UploadCache {
    public String url;
    public int w;
    public int h;

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
