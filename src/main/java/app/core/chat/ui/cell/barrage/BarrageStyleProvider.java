package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 51: question card received. */
public class BarrageStyleProvider extends ContentLayoutProvider {

    public BarrageStyleProvider() {
        super(51, SIDE_IN);
    }
}
