package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 14: shared trend card received. */
public class RoomCardInProvider extends ContentLayoutProvider {

    public RoomCardInProvider() {
        super(14, SIDE_IN);
    }
}
