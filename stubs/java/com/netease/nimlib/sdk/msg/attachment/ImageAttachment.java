// Stand-in replacing the NetEase IM SDK: image attachment with its pixel size.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {

    private final int width;
    private final int height;

    public ImageAttachment(String path, int width, int height) {
        super(path);
        this.width = width;
        this.height = height;
    }

    /** Thumbnails are not made; the image itself serves. */
    public String getThumbPath() {
        return getPath();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
