package app.core.chat.ui.cell.event;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 11: notice that both sides accepted each other. */
public class OnlineProvider extends ContentLayoutProvider {

    public OnlineProvider() {
        super(11, SIDE_CENTER);
    }
}
