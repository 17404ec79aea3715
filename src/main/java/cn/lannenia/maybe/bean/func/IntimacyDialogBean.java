package cn.lannenia.maybe.bean.func;

import java.util.List;

/** What the intimacy dialog shows: the value, its level texts and the two avatars. */
public class IntimacyDialogBean {
    public float intimacy;
    public String title;
    public String desc;
    public List<String> rights;
    /** Set by the chat: the peer's avatar and the user's own. */
    public String avatarFrom;
    public String avatarTo;
}
