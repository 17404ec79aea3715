package app.core.chat.ui.cell.hint;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 36: first-chat reward sent. */
public class BarrageHintOutProvider extends ContentLayoutProvider {

    public BarrageHintOutProvider() {
        super(36, SIDE_OUT);
    }
}
