/*
 * Single-field holder for the room id of a match result.
 */
package cn.lannenia.rose.bean;

/*
*匹配男嘉宾房间号
 */
public class MatchRedMan {
    public String room_id;
}
