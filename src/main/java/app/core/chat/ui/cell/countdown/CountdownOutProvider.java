package app.core.chat.ui.cell.countdown;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 13: pick-up message sent. */
public class CountdownOutProvider extends ContentLayoutProvider {

    public CountdownOutProvider() {
        super(13, SIDE_OUT);
    }
}
