package cn.lannenia.maybe.bean;

import java.util.List;

/** The video invite entrance on the message tab: its text and the inviters' avatars. */
public class VideoInviteEntranceBean {
    public int count;
    public String title;
    public List<String> avatars;
}
