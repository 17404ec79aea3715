package app.lib.main.upload;

/** Where an uploaded file now lives. */
public class MediaLoadResult {
    public String url;

    public MediaLoadResult(String url) {
        this.url = url;
    }
}
