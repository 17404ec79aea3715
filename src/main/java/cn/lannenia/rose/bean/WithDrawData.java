/*
 * Holds withdrawal figures as display strings next to integer amounts and limits, with the wx and
 * alipay flags.
 */
package cn.lannenia.rose.bean;

public class WithDrawData {

    public String money_show;
    public String tax_money_show;
    public String withdraw_money_show;
    public String fee_money_show;
    public String low_money_limit_show;
    public int low_money_limit;
    public boolean wx;
    public boolean alipay;
    public int money;
}
