package app.core.chat.ui.cell.hint;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 35: first-chat reward received. */
public class BarrageHintInProvider extends ContentLayoutProvider {

    public BarrageHintInProvider() {
        super(35, SIDE_IN);
    }
}
