package cn.lannenia.common.bean;

import java.io.Serializable;

/**
 * One picture or video handed to the media viewer: the image to show, the video to play (empty
 * for a picture) and the resource type.
 */
public class MediaItemBean implements Serializable {
    public static final String RESOURCE_TYPE_PICTURE = "PICTURE";

    public String imageUrl;
    public String videoUrl;
    public String type;

    public MediaItemBean() {
    }

    public MediaItemBean(String imageUrl, String videoUrl, String type) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.type = type;
    }
}
