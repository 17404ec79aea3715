// Plain stand-in for the Movieous player's VideoView (video.movieous.droid.player, not served): a renderer that keeps state, no decoding.
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import video.movieous.droid.player.core.video.scale.ScaleType;
import video.movieous.droid.player.listener.OnBufferUpdateListener;
import video.movieous.droid.player.listener.OnCompletionListener;
import video.movieous.droid.player.listener.OnErrorListener;
import video.movieous.droid.player.listener.OnPreparedListener;
import video.movieous.droid.player.listener.OnVideoSizedChangedListener;

/**
 * Video view without a decoder: it keeps the path, play/pause state, position, volume and
 * settings it is given and reports the matching events (prepared after a path is set, ready and
 * playing or paused to the analytics listener), but shows no frames and never reaches the end.
 */
public class VideoView extends FrameLayout {
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;

    private String videoPath;
    private boolean playing;
    private long position;
    private float volume = 1f;
    private int repeatMode;
    private ScaleType scaleType = ScaleType.NONE;
    private boolean handleAudioFocus = true;
    private boolean releaseOnDetach = true;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferUpdateListener onBufferUpdateListener;
    private OnVideoSizedChangedListener onVideoSizedChangedListener;
    private AnalyticsListener analyticsListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes a new media from its start; onPrepared follows on the UI thread. */
    public void setVideoPath(String path) {
        this.videoPath = path;
        this.playing = false;
        this.position = 0;
        post(() -> {
            if (path != null && path.equals(videoPath)) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                reportState(STATE_READY);
            }
        });
    }

    public void start() {
        if (videoPath == null || playing) {
            return;
        }
        playing = true;
        reportState(STATE_READY);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        reportState(STATE_READY);
    }

    /** Plays again from the start after the media ended; this view never reaches the end, so it returns false. */
    public boolean restart() {
        return false;
    }

    /** Drops the media. */
    public void release() {
        playing = false;
        videoPath = null;
        position = 0;
        reportState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long milliseconds) {
        position = Math.max(0, milliseconds);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The media's length; unknown without a decoder, so 0. */
    public long getDuration() {
        return 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setHandleAudioFocus(boolean handleAudioFocus) {
        this.handleAudioFocus = handleAudioFocus;
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        this.releaseOnDetach = releaseOnDetach;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        this.onBufferUpdateListener = listener;
    }

    public void setOnVideoSizedChangedListener(OnVideoSizedChangedListener listener) {
        this.onVideoSizedChangedListener = listener;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetach) {
            release();
        }
    }

    private void reportState(int playbackState) {
        if (analyticsListener != null) {
            analyticsListener.onPlayerStateChanged(new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), position),
                    playing, playbackState);
        }
    }
}
