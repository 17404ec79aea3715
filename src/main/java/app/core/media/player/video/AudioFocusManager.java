/*
 * Requests lasting music-stream focus for video playback and forwards focus changes to one
 * listener. The same object is both the requester and the change listener, so abandonFocus
 * releases what requestFocus took.
 */
package app.core.media.player.video;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio focus for a playing video and reports its gain and loss to a listener. */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /** Focus changes. */
    public interface Listener {
        void onFocusGain();

        void onFocusTransientLoss();

        void onFocusLoss();
    }

    private final AudioManager audioManager;
    private Listener listener;

    public AudioFocusManager(Context context) {
        // The application context is used, so this manager holds no activity.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean requestFocus() {
        // A missing audio service and a refused request both return false.
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Changes that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onFocusGain();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            listener.onFocusLoss();
        } else {
            // Any other value, including the transient losses, is reported here as a transient
            // loss.
            listener.onFocusTransientLoss();
        }
    }
}
