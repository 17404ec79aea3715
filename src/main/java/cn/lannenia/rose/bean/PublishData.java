/*
 * Publish status: remaining publish count, the red-dot flag and its text.
 */
package cn.lannenia.rose.bean;

public class PublishData {

    /**
     * 剩余发布次数
     */
    public int publish_times;

    /**
     * 是否显示发布动态按钮上的提示点
     */
    public int red_dot;

    /**
     * 红点文案
     */
    public String red_dot_desc = "";
}
