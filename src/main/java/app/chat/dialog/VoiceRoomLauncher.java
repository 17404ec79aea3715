package app.chat.dialog;

import android.content.Context;
import android.os.Bundle;

import app.deeplink.Navigator;

/**
 * Opens a voice room screen by id alone, for when its combined info could not be loaded; the
 * room screen then loads the room itself.
 */
public class VoiceRoomLauncher {
    private final Context context;

    public VoiceRoomLauncher(Context context) {
        this.context = context;
    }

    public void launch(long voiceRoomId) {
        if (context == null || voiceRoomId <= 0) {
            return;
        }
        Bundle params = new Bundle();
        params.putLong("room_id", voiceRoomId);
        Navigator.navigate("/chat/voice_room", params);
    }

    public void open(long voiceRoomId) {
        launch(voiceRoomId);
    }
}
