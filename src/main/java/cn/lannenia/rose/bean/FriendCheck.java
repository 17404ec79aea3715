/*
 * Result of a pre-check before adding a friend. It holds avatars, names and NIM ids for both
 * sides, relation and greeting flags, optional avatar and photo tips, banner switches, and the
 * target's online state as an int.
 */
package cn.lannenia.rose.bean;

/**
 * @Description 加好友时的前置检查
 */
public class FriendCheck {
    public String from_avatar = "";
    public String from_name = "";
    public String from_nim_id = "";
    public String to_avatar = "";
    public String to_name = "";
    public String to_nim_id = "";
    public boolean match_relation;
    public boolean build_relation;
    public boolean can_greet;
    public boolean already_friend;
    /**
     * The tip objects are null when absent, unlike the string fields, which start as empty strings
     * in a new instance.
     */
    public TipBean avatar_tips;
    public TipBean photo_tips;
    public boolean show_recall;
    public boolean show_apply_banner;
    public boolean show_agree_banner;

    public int to_online_state;
}
