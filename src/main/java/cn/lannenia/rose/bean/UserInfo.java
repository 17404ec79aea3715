package cn.lannenia.rose.bean;

/**
 * What rose's login returns and AccountUtils keeps: whether the account still has to pick a sex
 * or register, and the user's info sections.
 */
public class UserInfo {
    /** The account's id and session token (the token identifies it on later calls). */
    public long uid;
    public String token;
    public boolean need_sex;
    public boolean need_register;
    public UserInfoBean user_info;
}
