package cn.lannenia.maybe.bean;

/**
 * When to ask for the join-group guide again (ms from now; negative: never) and on which tab.
 */
public class JoinGroupGuideBean {
    public long next_req_time;
    public String popup_tab;
}
