package app.core.media.player.video;

/** Told when a video starts and stops buffering. */
public interface LoadingListener {
    void onLoadingStart();

    void onLoadingFinish();
}
