package cn.lannenia.maybe.bean;

/** The combined-conversation summary of the message tab (rose has its own Combine). */
public class Combine {
    public int unread_count;
}
