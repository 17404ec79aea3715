package app.core.chat.ui.cell.event;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 26: room red packet received. */
public class RedPacketInProvider extends ContentLayoutProvider {

    public RedPacketInProvider() {
        super(26, SIDE_IN);
    }
}
