package app.core.main.dialog.listener;

import core.app.main.dating.live.LiveUserInfo;

/** The header actions of a user dialog: the avatar, the rewards row, the "more" button. */
public interface DialogActionListener {
    void onHeaderClick(LiveUserInfo user);

    void onHeaderRewardClick(LiveUserInfo user);

    void onHeaderMoreClick(LiveUserInfo user);
}
