package app.im.media.audio.bubble;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.File;

import app.chat.list.AudioRouteManager;
import app.chat2.ChatItem;
import app.core.chat.session.model.ChatSessionInfo;

/**
 * Plays the voice message of a chat row. One clip plays at a time: a tap on the playing row stops
 * it, a tap on another row switches to it. The route follows the saved earphone mode, except on
 * a voice room's mic, where it is always the speaker.
 */
public final class AudioBubbleHelper {

    private static MediaPlayer player;
    private static String playingId;
    private static View playingView;

    private AudioBubbleHelper() {
    }

    /** Plays (or stops, when it is playing) the voice clip of item; view is its bubble. */
    public static synchronized void play(View view, ChatItem item, ChatSessionInfo session) {
        MsgAttachment attachment = item != null ? item.getAttachment() : null;
        if (!(attachment instanceof AudioAttachment)) {
            return;
        }
        String id = item.getMessageId();
        boolean same = TextUtils.equals(id, playingId);
        stopAll();
        if (same) {
            return;
        }
        AudioAttachment audio = (AudioAttachment) attachment;
        String source = audio.getPath() != null && new File(audio.getPath()).exists() ? audio.getPath() : audio.getUrl();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        AudioRouteManager route = AudioRouteManager.getInstance(view.getContext());
        boolean earphone = route.isEarphoneMode() && (session == null || !session.isOnMic());
        route.setEarphoneMode(earphone);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(earphone ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(source);
            mp.setOnCompletionListener(p -> stopAll());
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            mp.release();
            return;
        }
        player = mp;
        playingId = id;
        playingView = view;
        view.setSelected(true);
    }

    /** Stops whatever plays. */
    public static synchronized void stopAll() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
            player = null;
        }
        if (playingView != null) {
            playingView.setSelected(false);
            playingView = null;
        }
        playingId = null;
    }

    /** Stops and frees the player (the screen is going away). */
    public static void release() {
        stopAll();
    }
}
