package cn.lannenia.maybe.bean;

import java.util.List;

import cn.lannenia.common.bean.HighLightTextBean;

/** One trend (post) as the server sends it: author, text, media, counts, lock and decorations. */
public class TrendBean {
    public long id;
    public long uid;
    public String avatar;
    public String avatar_dress;
    public String nick;
    public String nick_color;
    public long create_time;
    public String content;
    /** LEVEL_UP, GIFT_GROUP_COMPLETE or a plain media trend. */
    public String trend_type;
    public String middle_bg;
    public HighLightTextBean title;
    public HighLightTextBean sub_title;
    public List<UploadResourceWrapper> resource_list;
    /** The gifts of a GIFT_GROUP_COMPLETE trend. */
    public List<com.example.work.bean.keep.GiftBean> gifts;
    /** 1: charged. */
    public int fee;
    public boolean paid;
    public int praise_count;
    public boolean is_praise;
    public int comment_count;
    public String trend_background;
    public String real_auth_pic;
    public String wealth_pic;
    public Relation relation;

    /** The viewer's relation to the author. */
    public static class Relation {
        public boolean can_chat;
        public boolean pick_up;
    }
}
