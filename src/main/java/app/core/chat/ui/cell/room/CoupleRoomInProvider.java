package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 21: video or voice call request received. */
public class CoupleRoomInProvider extends ContentLayoutProvider {

    public CoupleRoomInProvider() {
        super(21, SIDE_IN);
    }
}
