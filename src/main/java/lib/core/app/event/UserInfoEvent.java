package lib.core.app.event;

import cn.lannenia.rose.bean.UserInfoBean;

/** The rose user's info was loaded from the backend. */
public class UserInfoEvent {
    public UserInfoBean userInfo;
}
