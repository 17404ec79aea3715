package cn.lannenia.maybe.message.group.bean;

/** The group's wallet: its gold and the amounts a member can donate. */
public class GroupWalletBean {
    public long group_id;
    public long gold;
    public java.util.List<String> donate_amounts;
}
