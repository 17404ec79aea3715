// Plain stand-in for the Movieous player's OnVideoSizedChangedListener (video.movieous.droid.player, not served).
package video.movieous.droid.player.listener;

/** Told when the video's size is known or changed. */
public interface OnVideoSizedChangedListener {
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
