package app.core.chat.ui.cell.countdown;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 12: pick-up message received. */
public class CountdownInProvider extends ContentLayoutProvider {

    public CountdownInProvider() {
        super(12, SIDE_IN);
    }
}
