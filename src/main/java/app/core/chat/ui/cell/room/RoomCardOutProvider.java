package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 15: shared trend card sent. */
public class RoomCardOutProvider extends ContentLayoutProvider {

    public RoomCardOutProvider() {
        super(15, SIDE_OUT);
    }
}
