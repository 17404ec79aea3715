package app.core.chat.ui.cell.text;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 1: text message received. */
public class TextInProvider extends ContentLayoutProvider {

    public TextInProvider() {
        super(1, SIDE_IN);
    }
}
