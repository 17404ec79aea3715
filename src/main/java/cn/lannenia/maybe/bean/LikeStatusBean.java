package cn.lannenia.maybe.bean;

/** The answer to a like/unlike: the viewer's like status toward the user now (0 none, 1 liked, 2 liked each other). */
public class LikeStatusBean {
    public Integer like_status;
}
