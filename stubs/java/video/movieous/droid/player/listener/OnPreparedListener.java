// Plain stand-in for the Movieous player's OnPreparedListener (video.movieous.droid.player, not served).
package video.movieous.droid.player.listener;

/** Told when the media is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
