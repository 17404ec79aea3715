/*
 * Pairs a rose count with the list of admirers, each held as a RoomUserInfo.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class AdmireTopList {
    
    public int rose;
    
    public List<RoomUserInfo> admirers;
    
}
