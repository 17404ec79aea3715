package app.core.chat.ui.cell.event;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 27: room red packet sent. */
public class RedPacketOutProvider extends ContentLayoutProvider {

    public RedPacketOutProvider() {
        super(27, SIDE_OUT);
    }
}
