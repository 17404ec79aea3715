/*
 * Plain data holder for a video's address, pixel dimensions, byte size and duration.
 */
package cn.lannenia.rose.bean;

public class VideoBean {
    public String url;                  // 基础 url
    public int width;
    public int height;
    public int size;                    // 裸流大小，byte为单位
    public int duration;                // 时长，秒为单位
}
