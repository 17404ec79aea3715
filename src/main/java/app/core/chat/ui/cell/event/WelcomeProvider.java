package app.core.chat.ui.cell.event;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 46: group welcome line. */
public class WelcomeProvider extends ContentLayoutProvider {

    public WelcomeProvider() {
        super(46, SIDE_CENTER);
    }
}
