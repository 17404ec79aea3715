package cn.lannenia.base.audio.player;

import android.content.Context;

import app.module.media.audio.player.AudioItem;
import app.module.media.audio.player.AudioPlayer;
import app.module.media.audio.player.AudioPlayerBase;

/**
 * Plays a voice clip by url with the app's {@link AudioPlayer}; playing the url that plays now
 * stops it instead (a play / stop button). Reports to an {@link AudioPlayManager.OnPlayListener}:
 * playing from 0 when the clip starts, stop when it ends, is stopped or cannot be loaded.
 */
public class VoicePlayer extends AudioPlayer {

    public VoicePlayer(Context context) {
        super(context);
    }

    @Override
    public void play(String url) {
        if (isPlaying() && url != null && url.equals(getUrl())) {
            stop();
        } else {
            super.play(url);
        }
    }

    public void setOnPlayListener(AudioPlayManager.OnPlayListener listener) {
        setListener(new AudioPlayerBase.Listener() {
            @Override
            public void onStart(AudioItem item, long duration) {
                listener.onPlaying(new AudioInfo(item.url), 0L);
            }

            @Override
            public void onStop(AudioItem item) {
                listener.onStop(new AudioInfo(item.url));
            }

            @Override
            public void onProgress(AudioItem item) {
            }
        });
    }
}
