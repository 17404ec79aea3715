package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 52: question card sent. */
public class BarrageTypeProvider extends ContentLayoutProvider {

    public BarrageTypeProvider() {
        super(52, SIDE_OUT);
    }
}
