package cn.lannenia.rose.bean;

/**
 * Amounts are held twice: as ints, and as *_show strings for display.
 */
public class WalletBean {

    public int rose;
    public int exchange_rose;
    public int money;
    public int pending_money;
    public String money_show;
    public String pending_money_show;

    /** A charged chat message's server id, its reward and the diamonds left. */
    public String msg_id;
    public cn.lannenia.maybe.bean.CommonRedPackageBean reward_info;
    public long diamond;
}
