package app.module.media.audio.player;

/** What players report to: an audio started (with its length in ms), stopped, or moved on. */
public final class AudioPlayerBase {
    private AudioPlayerBase() {
    }

    public interface Listener {
        void onStart(AudioItem item, long duration);

        void onStop(AudioItem item);

        void onProgress(AudioItem item);
    }
}
