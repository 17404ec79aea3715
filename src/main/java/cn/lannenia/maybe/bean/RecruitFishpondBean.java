package cn.lannenia.maybe.bean;

/** An invitation into the user's fish pond (a red pack offered to the peer). */
public class RecruitFishpondBean {
    public String title;
    public String desc;
    public String button_text;
    public String scheme;
}
