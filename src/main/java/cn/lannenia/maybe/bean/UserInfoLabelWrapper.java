package cn.lannenia.maybe.bean;

import java.util.List;

/** USER_LABEL_LIST's answer: the labels a user can pick and how many at most. */
public class UserInfoLabelWrapper {
    public List<UserInfo.UserLabel> labels;
    public int max_selected_cnt;
}
