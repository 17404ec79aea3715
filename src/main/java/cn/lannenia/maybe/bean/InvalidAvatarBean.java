package cn.lannenia.maybe.bean;

/** The data of a refused profile save (code 501): the avatar the review refused and why. */
public class InvalidAvatarBean {
    public String url;
    public String title;
    public String desc;
}
