package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 28: notice of an opened red packet. */
public class GoldEggProvider extends ContentLayoutProvider {

    public GoldEggProvider() {
        super(28, SIDE_CENTER);
    }
}
