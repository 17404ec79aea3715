package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 50: CP express line. */
public class CoupleRoomProvider extends ContentLayoutProvider {

    public CoupleRoomProvider() {
        super(50, SIDE_CENTER);
    }
}
