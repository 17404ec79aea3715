package core.app.main.dating.live.widget;

import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;

import core.app.main.dating.live.LiveUserInfo;

/** What a seat shows about its user (name, details, actions). */
public interface LiveInfoView {
    void bindUser(LiveUserInfo user);

    /** Shows the bound user again. */
    void refresh();

    /** Shows nobody. */
    void clear();

    void setFriendShip(LiveUserInfo user);

    void setVisible(boolean visible);

    void setOnEventListener(AbsLiveViewContainer.EventListener listener);
}
