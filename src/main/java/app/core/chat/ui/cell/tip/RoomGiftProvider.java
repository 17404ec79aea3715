package app.core.chat.ui.cell.tip;

import app.core.chat.ui.cell.base.RoomContentLayoutProvider;

/** Voice-room list cell of view type 24: room gift line: the gift's icon and name. */
public class RoomGiftProvider extends RoomContentLayoutProvider {

    public RoomGiftProvider() {
        super(24);
    }
}
