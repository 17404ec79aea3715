package cn.lannenia.rose.my.profile;

import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.UserProfileBean;

/** The profile screen, as its presenter sees it. */
public interface ProfileView {
    /** A profile arrived; refresh: only its changing parts (guards) are to be bound again. */
    void onProfileLoaded(UserProfileBean profile, boolean refresh);

    /** The matchmaker who takes the introduction request; null when none could. */
    void sendGreetMessage(BasePerson matchmaker);

    /** The own profile changed on the server. */
    void postRefreshEvent();
}
