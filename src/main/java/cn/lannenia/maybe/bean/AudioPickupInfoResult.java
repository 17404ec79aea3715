package cn.lannenia.maybe.bean;

import java.util.List;

/** The users a one-key voice pickup goes to. */
public class AudioPickupInfoResult {
    public List<MakeFriendsItemBean> pickup_recommend_infos;
}
