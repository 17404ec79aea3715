package cn.lannenia.maybe.bean;

/** One comment on a trend: author, time, the nick replied to and the text. */
public class TrendCommentBean {
    public long id;
    public long uid;
    public String avatar;
    public int sex;
    public String nick;
    public long create_time;
    public String reply_nick;
    public String content;
    public Relation relation;

    /** The viewer's relation to the author: unlocked shows the avatar as is. */
    public static class Relation {
        public boolean unlock;
    }
}
