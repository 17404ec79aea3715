package cn.lannenia.maybe.bean;

/**
 * The "mystery people" entry of the recent-contact list: who is interested in the user is revealed
 * once the countdown (seconds) has run out.
 */
public class MysteryPeopleEntranceBean {
    public String title;
    public String content;
    public String icon;
    public long count_down_time;
}
