package cn.lannenia.maybe.bean;

/**
 * A user's guard shown on profile cards: the guard's avatar inside its avatar_dress frame, with the
 * card's text and button.
 */
public class Guard {
    public String avatar;
    public String avatar_dress;
    public String nick_name;
    public String btn_text;
    public String schema;
    public String text;
    public long uid;
    public int level;
    public long expire_time;

    public Guard() {
    }

    public Guard(String avatar, String avatar_dress, String nick_name, String btn_text, String schema,
                 String text, long uid, int level, long expire_time) {
        this.avatar = avatar;
        this.avatar_dress = avatar_dress;
        this.nick_name = nick_name;
        this.btn_text = btn_text;
        this.schema = schema;
        this.text = text;
        this.uid = uid;
        this.level = level;
        this.expire_time = expire_time;
    }
}
