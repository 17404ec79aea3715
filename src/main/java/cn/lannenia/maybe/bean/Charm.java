package cn.lannenia.maybe.bean;

/** A user's charm level on the profile card: level name, badge image and colours. */
public class Charm {
    public String name;
    public String badge_with_bg;
    public String title_color;
    public String name_color;
    /** Shown on one's own card in place of the default explanation when not blank. */
    public String invalid_desc;
}
