package cn.lannenia.base.audio.player;

/** Holds what players report to ({@link OnPlayListener}). */
public final class AudioPlayManager {
    private AudioPlayManager() {
    }

    /** An audio plays (from position ms), stopped (finished, stopped or failed to load), or failed. */
    public interface OnPlayListener {
        void onStop(AudioInfo audio);

        void onPlaying(AudioInfo audio, long position);

        void onError(AudioInfo audio);
    }
}
