package cn.lannenia.rose.bean;

/**
 * 访客
 */
public class RecentVisitor extends FriendBean {

}
