package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 47: room emoji line: the emoji's icon and name. */
public class RoomMicProvider extends RoomContentLayoutProvider {

    public RoomMicProvider() {
        super(47);
    }
}
