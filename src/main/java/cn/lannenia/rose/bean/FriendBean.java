/*
 * Adds a signature string and a time value to the shared BasePerson fields.
 */
package cn.lannenia.rose.bean;

/**
 * @Description 好友基本信息
 */
public class FriendBean extends BasePerson {
    public String sign;
    public long time;
}
