package cn.lannenia.maybe.bean;

/**
 * An image popup of a main-screen tab: shown at most show_count times a day, then frozen for
 * freeze_time seconds after each show. todayShowCount and todayShowTimes (last show, ms) are kept
 * locally for the popups already shown.
 */
public class ImagePopupBean {
    public long id;
    public int tab;
    public long freeze_time;
    public int show_count;
    public int todayShowCount;
    public long todayShowTimes;
    /** The picture shown and the link a tap on it opens. */
    public String image;
    public String schema_url;
}
