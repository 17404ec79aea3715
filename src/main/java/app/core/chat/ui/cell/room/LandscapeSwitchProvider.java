package app.core.chat.ui.cell.room;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 54: question option sent. */
public class LandscapeSwitchProvider extends ContentLayoutProvider {

    public LandscapeSwitchProvider() {
        super(54, SIDE_OUT);
    }
}
