/*
 * Flat profile record for a new user, including room_id, the miking value and nim_id.
 */
package cn.lannenia.rose.bean;

/**
 * 新人
 */
public class NewUserInfo {
    public long uid;
    public String nick_name;
    public String avatar;
    public int age;
    public int sex;
    public int miking;
    public String room_id;
    public String desc;
    public String nim_id;
    public String address;
}
