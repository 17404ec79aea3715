package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 29: room notice line. */
public class RoomPkProvider extends RoomContentLayoutProvider {

    public RoomPkProvider() {
        super(29);
    }
}
