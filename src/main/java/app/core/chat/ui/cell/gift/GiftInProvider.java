package app.core.chat.ui.cell.gift;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 16: gift received: its icon and name. */
public class GiftInProvider extends ContentLayoutProvider {

    public GiftInProvider() {
        super(16, SIDE_IN);
    }
}
