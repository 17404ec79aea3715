package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 62: question emoji sent. */
public class BarrageComboOutProvider extends ContentLayoutProvider {

    public BarrageComboOutProvider() {
        super(62, SIDE_OUT);
    }
}
