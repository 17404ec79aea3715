/*
 * Groups the room's visitor profiles with its audience and mic-queue counts.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class LiveMemberList {
    public int visitor_count;//观众人数
    public int candidate_count;//排麦人数
    public List<RoomUserInfo> visitors;
}
