// Plain stand-in for the Movieous player's OnBufferUpdateListener (video.movieous.droid.player, not served).
package video.movieous.droid.player.listener;

/** Told when how much of the media is buffered. */
public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
