package cn.lannenia.im.bean.keep;

/**
 * The server extension of an IM team (Team.getExtServer, JSON): the app's group id and its tag.
 */
public class IMGroupExtension {
    public long group_id;
    public String tag_icon;
}
