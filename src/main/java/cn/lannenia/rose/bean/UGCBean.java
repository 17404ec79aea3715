/*
 * Holds one user post as public fields, with strings defaulting to empty, and wraps the raw server
 * values in getters. Integer flags become booleans only when equal to 1, and the nullable sign
 * text and image list are guarded in the getters.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class UGCBean {
    public String avatar = "";
    public long comment_num;
    public String comment_num_desc = "";
    public String content = "";
    /**
     * Unlike the string fields this list has no default and stays null until assigned, so read its
     * size through getImagesSize.
     */
    public List<ImagesBean> images;
    public int id_card_auth;
    public String live_start_remind = "";
    public String nick_name = "";
    public String nim_id = "";
    public long post_id;
    public long praise_num;
    public long publish_time;
    public String publish_time_desc = "";
    public String room_id = "";
    public int sex;
    public String sign = "";
    public int vip;
    public long uid;
    public String type = "";
    public String content_model = "";
    public VideoBean video;
    public int red;
    public ImagesBean video_cover;
    public int attention;

    public String getAvatar() {
        return avatar;
    }

    public long getCommentNum() {
        return comment_num;
    }

    public String getCommentNumDesc() {
        return comment_num_desc;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        // A null sign becomes an empty string, so callers can show it without a null check.
        return sign != null ? sign : "";
    }

    public boolean getIdCardAuth() {
        // Only exactly 1 counts as authenticated; 0, 2 or -1 all give false.
        return id_card_auth == 1;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getImagesSize() {
        // A null list counts as 0 images, so a post without images reports 0 rather than throwing.
        return getImages() != null ? getImages().size() : 0;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getNimId() {
        return nim_id;
    }

    public long getPostId() {
        return post_id;
    }

    public long getPraiseNum() {
        return praise_num;
    }

    public long getPublishTime() {
        return publish_time;
    }

    public String getPublishTimeDesc() {
        return publish_time_desc;
    }

    public String getRoomId() {
        return room_id;
    }

    public int getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public long getUid() {
        return uid;
    }

    public ImagesBean getVideoCover() {
        return video_cover;
    }

    public VideoBean getVideo() {
        return video;
    }

    public boolean isAttention() {
        return attention == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so passing 2 stores a value that isAttention reads
     * as false.
     */
    public void setAttention(int attention) {
        this.attention = attention;
    }

    public boolean isRed() {
        return red == 1;
    }

    public void setCommentNumDesc(String comment_num_desc) {
        this.comment_num_desc = comment_num_desc;
    }

}
