package app.core.chat.ui.cell.barrage;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 55: notice that a question round ended. */
public class BarrageGroupProvider extends ContentLayoutProvider {

    public BarrageGroupProvider() {
        super(55, SIDE_CENTER);
    }
}
