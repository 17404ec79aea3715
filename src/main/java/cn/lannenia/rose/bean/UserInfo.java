package cn.lannenia.rose.bean;

/**
 * What rose's login returns and AccountUtils keeps: whether the account still has to pick a sex
 * or register, and the user's info sections.
 */
public class UserInfo {
    public boolean need_sex;
    public boolean need_register;
    public UserInfoBean user_info;
}
