package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 7: room tip line. */
public class RoomNoticeProvider extends RoomContentLayoutProvider {

    public RoomNoticeProvider() {
        super(7);
    }
}
