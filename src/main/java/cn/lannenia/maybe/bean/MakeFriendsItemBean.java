package cn.lannenia.maybe.bean;

/** A recommended user of the one-key pickup: who they are and their IM account. */
public class MakeFriendsItemBean {
    private long uid;
    private String nick_name;
    private String avatar;
    private int sex;
    private ImAccount im_account;

    public long getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public ImAccount getIm_account() {
        return im_account;
    }

    /** The user's IM account id. */
    public static class ImAccount {
        public String accid;
    }
}
