package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 48: room emoji sent: its icon and name. */
public class MagicOutProvider extends ContentLayoutProvider {

    public MagicOutProvider() {
        super(48, SIDE_OUT);
    }
}
