/*
 * System notice with content, url, hl_part text, create time and uid.
 */
package cn.lannenia.rose.bean;

public class SystemMessage {
    public String content;
    public String url;
    public String hl_part;
    public long create_time;
    public long uid;
}
