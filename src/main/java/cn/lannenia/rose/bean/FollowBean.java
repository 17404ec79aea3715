/*
 * A friend record extended with an online_state flag.
 */
package cn.lannenia.rose.bean;

public class FollowBean extends FriendBean {
    public boolean online_state;
}
