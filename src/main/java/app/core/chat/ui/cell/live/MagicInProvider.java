package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 47: room emoji received: its icon and name. */
public class MagicInProvider extends ContentLayoutProvider {

    public MagicInProvider() {
        super(47, SIDE_IN);
    }
}
