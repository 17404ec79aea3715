package app.core.chat.ui.cell.text;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 2: text message sent. */
public class TextOutProvider extends ContentLayoutProvider {

    public TextOutProvider() {
        super(2, SIDE_OUT);
    }
}
