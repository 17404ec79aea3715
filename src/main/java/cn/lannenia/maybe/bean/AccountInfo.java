package cn.lannenia.maybe.bean;

/**
 * What login returns and AppConfig saves: the account's uid and API token, the bound phone, the IM
 * account it logs in to, the user's info, and whether the account is new (still to register).
 */
public class AccountInfo {
    public long uid;
    public String token;
    public String phone;
    public UserInfo.ImAccount im_account;
    public UserInfo user_info;
    public boolean is_new;
}
