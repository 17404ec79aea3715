package app.core.chat.ui.cell.tip;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 7: tip line (IM tips and local tips). */
public class ReplaceTipProvider extends ContentLayoutProvider {

    public ReplaceTipProvider() {
        super(7, SIDE_CENTER);
    }
}
