/*
 * Result of a comment action: the new comment count as a number and as a display string.
 */
package cn.lannenia.rose.bean;

public class CommentResult {
    public long comment_num;
    public String comment_num_desc = "";
}
