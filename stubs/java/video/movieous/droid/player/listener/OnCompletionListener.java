// Plain stand-in for the Movieous player's OnCompletionListener (video.movieous.droid.player, not served).
package video.movieous.droid.player.listener;

/** Told when playback reached the end. */
public interface OnCompletionListener {
    void onCompletion();
}
