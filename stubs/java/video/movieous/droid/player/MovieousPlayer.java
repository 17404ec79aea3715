// Plain stand-in for the Movieous player's entry point (video.movieous.droid.player, not served).
package video.movieous.droid.player;

import video.movieous.droid.player.manager.PlaybackManager;

/** Gives the process-wide playback manager. */
public final class MovieousPlayer {
    private static final PlaybackManager PLAYBACK_MANAGER = new PlaybackManager();

    private MovieousPlayer() {
    }

    public static PlaybackManager getPlaybackManager() {
        return PLAYBACK_MANAGER;
    }
}
