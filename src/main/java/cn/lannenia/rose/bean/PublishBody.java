/*
 * Request body for a post: text content, type and image list, plus video metadata and a cover
 * image for video posts.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class PublishBody {
    public String content;
    public VideoBean video;
    public ImagesBean video_cover;
    public String type;
    public List<ImagesBean> images;

    public static class VideoBean {
        public String url;
        public long size;
        public long duration;
        public int width;
        public int height;
    }
}
