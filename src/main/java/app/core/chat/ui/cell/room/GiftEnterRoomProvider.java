package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 60: question tip line. */
public class GiftEnterRoomProvider extends ContentLayoutProvider {

    public GiftEnterRoomProvider() {
        super(60, SIDE_CENTER);
    }
}
