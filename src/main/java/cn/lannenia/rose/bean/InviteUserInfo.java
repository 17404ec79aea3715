/*
 * Adds a room id to the profile fields of RoomUserInfo.
 */
package cn.lannenia.rose.bean;

public class InviteUserInfo extends RoomUserInfo {
    public String room_id;
}
