package app.core.chat.ui.cell.text;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 1: room text line. */
public class RoomTextProvider extends RoomContentLayoutProvider {

    public RoomTextProvider() {
        super(1);
    }
}
