package app.core.media.player.video;

/** Told when playback starts, pauses, ends or fails. */
public interface PlayStatusListener {
    void onStart();

    void onPause();

    void onCompletion();

    void onError();
}
