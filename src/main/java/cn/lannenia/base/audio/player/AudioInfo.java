package cn.lannenia.base.audio.player;

/** One audio a {@link VoicePlayer} plays: its url. */
public class AudioInfo {
    public final String url;

    public AudioInfo(String url) {
        this.url = url;
    }
}
