// Plain stand-in for the Movieous player's process-wide playback manager (video.movieous.droid.player, not served).
package video.movieous.droid.player.manager;

/** Told by players when a video starts and stops playing in this process; keeps whether one plays. */
public class PlaybackManager {
    private volatile boolean playing;

    public void onPlaybackStarted() {
        playing = true;
    }

    public void onPlaybackPaused() {
        playing = false;
    }
}
