package cn.lannenia.maybe.bean;

/** One interaction notice (a like or comment on the user's content): who, when, and on what. */
public class InteractiveBean {
    public long uid;
    public String avatar;
    public int sex;
    public String nick_name;
    public long create_time;
    public String desc;
    /** Whether the user may see who it was (else the avatar is shown locked). */
    public boolean unlock;
    public InteractiveContent content;

    /** The content interacted with: its owner, title, media and charge. */
    public static class InteractiveContent {
        public long uid;
        public String title;
        public MediaBean media;
        public int fee;
        public boolean paid;
    }
}
