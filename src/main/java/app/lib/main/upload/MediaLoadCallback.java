package app.lib.main.upload;

/** Result of {@link MediaLoader#upload}. */
public interface MediaLoadCallback {
    void onFailure(Exception e);

    void onSuccess(MediaLoadResult result);
}
