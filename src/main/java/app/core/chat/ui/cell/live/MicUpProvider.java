package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 41: voice greeting guide received. */
public class MicUpProvider extends ContentLayoutProvider {

    public MicUpProvider() {
        super(41, SIDE_IN);
    }
}
