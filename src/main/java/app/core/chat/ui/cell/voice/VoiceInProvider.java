package app.core.chat.ui.cell.voice;

import app.core.chat.ui.cell.base.ContentLayoutProvider;

/** Chat list cell of view type 3: voice message received. */
public class VoiceInProvider extends ContentLayoutProvider {

    public VoiceInProvider() {
        super(3, SIDE_IN);
    }
}
