package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 37: line for a user entering the room. */
public class RoomIdleProvider extends RoomContentLayoutProvider {

    public RoomIdleProvider() {
        super(37);
    }
}
