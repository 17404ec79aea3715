package app.core.media.player.video;

import android.view.View;

/** Playback controls laid over a video view; they drive the player through its callback. */
public interface MediaController {
    /** What the controls can ask of the player. */
    interface ControllerCallback {
        boolean isPlaying();

        PlayInfo getPlayInfo();

        void pause();

        void seekTo(long position);

        void start();
    }

    /** The controls' view, or null. */
    View getView();

    void setControllerCallback(ControllerCallback callback);

    void setVideoPath(String path);

    void reset();

    void onStart();

    void onPause();

    void onPrepared();

    void onCompletion();

    void onError();
}
