package app.module.media.audio.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio url at a time with the platform MediaPlayer; starting another url stops the
 * current one. (The listener forms setListener / play(url, listener) use AudioPlayerBase.Listener,
 * which comes with AudioPlayerBase.)
 */
public class AudioPlayer {
    public final Context context;
    private MediaPlayer player;
    private String url;
    private AudioPlayerBase.Listener listener;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /** Starts playing url (stopping what plays); an empty url does nothing. */
    public void play(String url) {
        stop();
        if (url == null || url.isEmpty()) {
            return;
        }
        this.url = url;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        AudioItem item = new AudioItem(url);
        mp.setOnPreparedListener(p -> {
            p.start();
            if (listener != null) {
                listener.onStart(item, p.getDuration());
            }
        });
        mp.setOnCompletionListener(p -> stop());
        mp.setOnErrorListener((p, what, extra) -> {
            stop();
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    /** The url playing now, or null. */
    public String getUrl() {
        return url;
    }

    public void stop() {
        MediaPlayer mp = player;
        String stopped = url;
        player = null;
        url = null;
        if (mp != null) {
            mp.release();
            if (listener != null) {
                listener.onStop(new AudioItem(stopped));
            }
        }
    }

    public void release() {
        stop();
    }

    /** Hears starts and stops of what this player plays. */
    public void setListener(AudioPlayerBase.Listener listener) {
        this.listener = listener;
    }

    public void play(String url, AudioPlayerBase.Listener listener) {
        this.listener = listener;
        play(url);
    }
}
