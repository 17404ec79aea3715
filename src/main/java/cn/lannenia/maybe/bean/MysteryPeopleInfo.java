package cn.lannenia.maybe.bean;

/**
 * A revealed mystery person: the user behind the mystery entry.
 */
public class MysteryPeopleInfo {
    public long uid;
    public String nick_name;
    public String avatar;
    public String desc;
}
