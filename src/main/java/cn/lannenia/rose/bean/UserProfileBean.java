/*
 * Holds a user's full profile as public fields, including tag lists, guard list, photos and
 * questions. Integer flags are exposed as booleans only when equal to 1. setAttention converts a
 * boolean back to 1 or 0 so it round-trips through isAttention.
 */
package cn.lannenia.rose.bean;

import java.util.ArrayList;
import java.util.List;

public class UserProfileBean {
    public int dating;
    public String room_id;
    public ArrayList<TagBean> favorite_active_tag;
    public String sign;
    public List<RoomUserInfo> guard_list;
    public String nim_id;
    public String nick_name;
    public ArrayList<TagBean> favorite_food_tag;
    public String marry_status;
    public String marry_status_desc;
    public int age;
    public String education;
    public String address;
    public String weixin;
    public String job;
    public ArrayList<TagBean> city_visit_tag;
    public String code;
    public ArrayList<TagBean> favorite_sport_tag;
    public String condition_sign;
    public String live_start_remind;
    public String salary_desc;
    public ArrayList<TagBean> other_tag;
    public ArrayList<TagBean> self_tag;
    public String salary;
    public int red;
    public int height;
    public List<String> images;
    public String job_desc;
    public long uid;
    public String job_sup_desc;
    public String job_sup;
    public String avatar;
    public int vip;
    public String education_desc;
    public int sex;
    public int attention;
    public int like;
    public int need_red_introduce;
    public String red_introduce_tip;
    /**
     * This profile keeps the auth flag as a boolean, whereas UGCBean stores the same name as an
     * int.
     */
    public boolean id_card_auth;
    public List<QuestionBean> question;
    /**
     * Only these two strings default to empty; every other reference field is null until assigned.
     */
    public String active_message = "";
    public String recommend_reason = "";

    public boolean enableRedHelp() {
        // Only 1 enables it; any other value, including 2, returns false.
        return need_red_introduce == 1;
    }

    public boolean isRed() {
        return red == 1;
    }

    public boolean isAttention() {
        return attention == 1;
    }

    public void setAttention(boolean attention) {
        // Stores 1 or 0 so a later isAttention call returns the same boolean.
        this.attention = attention ? 1 : 0;
    }
}
