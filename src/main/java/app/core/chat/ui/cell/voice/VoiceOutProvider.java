package app.core.chat.ui.cell.voice;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 4: voice message sent. */
public class VoiceOutProvider extends ContentLayoutProvider {

    public VoiceOutProvider() {
        super(4, SIDE_OUT);
    }
}
