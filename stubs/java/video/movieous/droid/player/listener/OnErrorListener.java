// Plain stand-in for the Movieous player's OnErrorListener (video.movieous.droid.player, not served).
package video.movieous.droid.player.listener;

/** Told when playback failed; returns true when handled. */
public interface OnErrorListener {
    boolean onError(Exception e);
}
