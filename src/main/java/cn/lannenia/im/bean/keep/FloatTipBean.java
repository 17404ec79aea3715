package cn.lannenia.im.bean.keep;

/**
 * A tip floating over a chat's input box; it closes itself after auto_close_seconds when that is
 * above 0.
 */
public class FloatTipBean {
    public int auto_close_seconds;
    /** The tip's text. */
    public String text;
}
