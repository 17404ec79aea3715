package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 53: question option received. */
public class PortraitSwitchProvider extends ContentLayoutProvider {

    public PortraitSwitchProvider() {
        super(53, SIDE_IN);
    }
}
