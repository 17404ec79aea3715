package cn.lannenia.maybe.bean;

/**
 * What login returns and AppConfig saves: the account's uid and API token, the bound phone, the IM
 * account it logs in to, and the user's info.
 */
public class AccountInfo {
    public long uid;
    public String token;
    public String phone;
    public UserInfo.ImAccount im_account;
    public UserInfo user_info;
}
