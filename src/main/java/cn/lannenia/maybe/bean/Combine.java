package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The combined-conversation summary of the message tab (rose has its own Combine): the entries
 * shown apart from the contacts (system notice, recommended trends, interactions, unreplied
 * chats, news account), the mystery-people entry and the ad banners.
 */
public class Combine {
    public int unread_count;
    public CombineBean system_notice;
    public CombineBean recommend_trend;
    public CombineBean interactive;
    public CombineBean not_reply_notice;
    public CombineBean news_account;
    public MysteryPeopleEntranceBean spec_info;
    public List<BannerBean> ad_list;
}
