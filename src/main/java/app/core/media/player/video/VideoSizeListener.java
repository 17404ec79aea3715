package app.core.media.player.video;

/** Told the video's size once it is known. */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
