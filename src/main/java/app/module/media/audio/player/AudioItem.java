package app.module.media.audio.player;

/** One audio an {@link AudioPlayer} plays: its url. */
public class AudioItem {
    public final String url;

    public AudioItem(String url) {
        this.url = url;
    }
}
