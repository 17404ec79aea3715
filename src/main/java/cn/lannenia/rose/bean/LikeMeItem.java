/*
 * Extends BasePerson with a time, an unread count and a last message.
 */
package cn.lannenia.rose.bean;

public class LikeMeItem extends BasePerson {
    public long time;
    public int un_read_num;
    public String last_msg;
}
