package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 22: video or voice call request sent. */
public class CoupleRoomOutProvider extends ContentLayoutProvider {

    public CoupleRoomOutProvider() {
        super(22, SIDE_OUT);
    }
}
