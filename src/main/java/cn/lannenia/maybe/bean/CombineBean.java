package cn.lannenia.maybe.bean;

/**
 * One combined entry of the message list (system notice, recommended trends, interactions, ...):
 * its icon, title, preview text, unread count and the scheme a tap opens.
 */
public class CombineBean {
    public String icon;
    public String title;
    public String content;
    public int unread;
    public String scheme;
}
