package cn.lannenia.im.bean.keep;

/**
 * The server's reminder shown in a chat when the sender runs out of diamonds. The app passes it
 * whole to the local tip message; no member of it is read.
 */
public class NoDiamondRemindTip {
    /** The reminder's text (shown as the local tip). */
    public String text;
}
