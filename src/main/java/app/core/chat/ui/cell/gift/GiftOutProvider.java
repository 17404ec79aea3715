package app.core.chat.ui.cell.gift;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 17: gift sent: its icon and name. */
public class GiftOutProvider extends ContentLayoutProvider {

    public GiftOutProvider() {
        super(17, SIDE_OUT);
    }
}
