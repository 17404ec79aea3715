/*
 * One comment: author avatar, nickname and uid, the text, a raw time and a display string for that
 * time.
 */
package cn.lannenia.rose.bean;

public class CommentBean {

    public String avatar = "";
    public String content = "";
    public String nick = "";
    public String time_desc = "";
    public long id;
    public long uid;
    public long time;


}
