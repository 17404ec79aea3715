// Plain stand-in for the Movieous player's ScaleType (video.movieous.droid.player, not served).
package video.movieous.droid.player.core.video.scale;

/** How the video is fitted into its view. */
public enum ScaleType {
    NONE, CENTER, FIT_CENTER, CENTER_CROP, CENTER_INSIDE
}
