package app.chat.list;

import android.content.Context;
import android.media.AudioManager;

import app.core.common.PreferenceUtils;

/**
 * Where voice messages play: the earpiece (earphone mode) or the speaker. The mode is kept in the
 * preference AUDIO_PLAYER_EARPHONE_MODE (earpiece when never set) and applied to the AudioManager.
 */
public class AudioRouteManager {

    public static final String PREF_EARPHONE_MODE = "AUDIO_PLAYER_EARPHONE_MODE";

    private static AudioRouteManager instance;

    private final AudioManager audioManager;

    private AudioRouteManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioRouteManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRouteManager(context);
        }
        return instance;
    }

    /** The saved mode: true plays through the earpiece. */
    public boolean isEarphoneMode() {
        return PreferenceUtils.getBoolean(PREF_EARPHONE_MODE, true);
    }

    /** Routes playback to the earpiece (true) or the speaker (false). */
    public void setEarphoneMode(boolean earphone) {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(earphone ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!earphone);
    }
}
