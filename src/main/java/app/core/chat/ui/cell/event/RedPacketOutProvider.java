package app.core.chat.ui.cell.event;

/** Chat list cell of view type 27: room red packet sent (drawn as the received one); a tap on it opens the packet. */
public class RedPacketOutProvider extends RedPacketInProvider {

    public RedPacketOutProvider() {
        super(27, SIDE_OUT);
    }
}
