/*
 * Recommended room entry: room id, guest and host profiles, and a content type.
 */
package cn.lannenia.rose.bean;

public class RecommendBean{

    public String room_id = "";

    /**
     * 女嘉宾信息
     */
    public GuestBean guest;

    /**
     * 男嘉宾信息
     */
    public HostBean host;

    /**
     * 内容类型
     */
    public String content_model;

}
