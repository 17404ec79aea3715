package app.core.media.player.video;

/** Told when a video shows its first frame. */
public interface AnalyticsListener {
    void onFirstFrameRendered();
}
