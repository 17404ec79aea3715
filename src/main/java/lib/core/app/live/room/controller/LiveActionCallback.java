package lib.core.app.live.room.controller;

/** The room screen's actions its menus and dialogs trigger. */
public interface LiveActionCallback {
    void closeLive();

    void muteUser(long uid);
}
