/*
 * Light user entry with a role label, room id, uid and sex.
 */
package cn.lannenia.rose.bean;

public class SuitBean {
    public String avatar = "";
    public String nick_name = "";
    public String role = "";
    public String room_id = "";
    public long uid;
    public int sex;
}
