package cn.lannenia.im.bean.keep;

/**
 * What the app keeps beside an IM message on screen: the amount charged for a paid message,
 * shown with the wallet animation of the sent row.
 */
public class IMMessageEx {

    /** The amount charged for the message; empty when it was free. */
    public String money;
}
