package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 61: question emoji received. */
public class BarrageComboInProvider extends ContentLayoutProvider {

    public BarrageComboInProvider() {
        super(61, SIDE_IN);
    }
}
