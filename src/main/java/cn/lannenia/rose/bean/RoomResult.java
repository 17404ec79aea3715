/*
 * Room entry result: title, room id, Agora id and token, and new_user_rose.
 */
package cn.lannenia.rose.bean;

public class RoomResult {
    public String title;
    public String room_id;
    public int agora_id;
    public String agora_token;
    public int new_user_rose;
}
