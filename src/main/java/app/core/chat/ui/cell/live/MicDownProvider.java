package app.core.chat.ui.cell.live;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 42: voice greeting guide sent. */
public class MicDownProvider extends ContentLayoutProvider {

    public MicDownProvider() {
        super(42, SIDE_OUT);
    }
}
