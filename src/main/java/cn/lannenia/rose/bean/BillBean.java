/*
 * One bill entry, with money held both as a preformatted string and as a raw long, plus a type
 * string and a creation time.
 */
package cn.lannenia.rose.bean;

public class BillBean {
    /**
     * Known values for the type field. Because type is a plain String, values outside these
     * constants are not rejected here.
     */
    public static final String Withdraw = "Withdraw";
    public static final String BackWithdraw = "BackWithdraw";
    public static final String ExchangeRose = "ExchangeRose";
    public static final String OnMic = "OnMic";
    public static final String OnMicShare = "OnMicShare";
    public static final String ChargeRose = "ChargeRose";
    public static final String RoomTipShare = "RoomTipShare";
    public static final String ChatGiveTip = "ChatGiveTip";
    public static final String ChatGetTip = "ChatGetTip";
    public static final String RoomGetTip = "RoomGetTip";
    public static final String RoomGiveTip = "RoomGiveTip";
    public static final String GetAddFriend = "GetAddFriend";
    public static final String AddFriend = "AddFriend";

    public String money_show = "";
    public String rose = "";
    public long money;
    public String title = "";
    public String type = "";
    public long create_time;
}
