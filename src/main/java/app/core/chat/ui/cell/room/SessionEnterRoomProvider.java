package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 43: call guide notice when a chat opens. */
public class SessionEnterRoomProvider extends ContentLayoutProvider {

    public SessionEnterRoomProvider() {
        super(43, SIDE_CENTER);
    }
}
