package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 30: room text message line. */
public class RoomShareProvider extends RoomContentLayoutProvider {

    public RoomShareProvider() {
        super(30);
    }
}
