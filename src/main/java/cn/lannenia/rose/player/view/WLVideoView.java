/*
 * Shows a video inside a FrameLayout. Layers stack as the inflated player and loading view, then a
 * preview image container, then an optional media controller view. setVideoPath hands the URL to
 * the player; startPlayback starts it and requests audio focus. Player callbacks are reposted to
 * mHandler, where they update mPlayState, the preview, the loading view and the listeners. Audio
 * focus events mute, unmute or pause while playing. Release happens once, guarded by mReleased.
 * setMediaController should precede setVideoPath, since only a controller that is already set
 * receives the path.
 */
package cn.lannenia.rose.player.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.common.LogUtil;
import app.core.media.player.video.AudioFocusManager;
import app.core.media.player.video.AnalyticsListener;
import app.core.media.player.video.LoadingListener;
import app.core.media.player.video.MediaController;
import app.core.media.player.video.PlayInfo;
import app.core.media.player.video.PlayStatusListener;
import app.core.media.player.video.VideoSizeListener;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;

import video.movieous.droid.player.core.video.scale.ScaleType;
import video.movieous.droid.player.manager.PlayerManager;

import video.movieous.droid.player.ui.widget.VideoView;

public class WLVideoView extends FrameLayout {

    public AudioFocusManager mAudioFocusManager;
    public AnalyticsListener mAnalyticsListener;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view;
     * player callbacks are moved onto it, and the removeHandlerCallbacks calls clear it.
     */
    public Handler mHandler;
    public LoadingListener mLoadingListener;
    /**
     * Optional; each call to it is null-checked, and it drives playback back through
     * controllerCallback.
     */
    public MediaController mMediaController;
    /**
     * Shown inside mPreviewContainer, which is added after inflation and therefore covers the
     * player until hidePreview runs.
     */
    public NetImageView mPreViewImage;
    public VideoView mPlayer;
    public View mLoadingView;
    /**
     * Besides setting the player's mode, this decides whether the preview returns on completion.
     */
    public boolean mRepeatMode = false;
    /**
     * A single instance shared with callers; getPlayInfo refreshes duration and position on each
     * call, and the buffer listener writes bufferPercent.
     */
    public PlayInfo mPlayInfo = new PlayInfo();
    /**
     * When true, playback starts both from a start posted 500 ms after setVideoPath and from
     * onPrepared.
     */
    public boolean mAutoPlay = false;
    public boolean mReleaseOnDetach = true;
    public boolean mShowLoadingView = true;
    public LinearLayout mPreviewContainer;
    public VideoSizeListener mVideoSizeListener;
    public PlayStatusListener mPlayStatusListener;
    // 0 idle, 1 prepared, 2 starting, 3 paused, 4 playing, 5 completed, 6 error
    public int mPlayState = 0;
    /**
     * Set only after a release finishes; if release throws, it stays false, so a later call tries
     * again.
     */
    public boolean mReleased = false;

    /**
     * Adapter given to every controller, so controller actions go through this view's own pause,
     * seek and start logic.
     */
    public MediaController.ControllerCallback controllerCallback = new MediaController.ControllerCallback() {

        public WLVideoView videoView = WLVideoView.this;

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public PlayInfo getPlayInfo() {
            return videoView.getPlayInfo();
        }

        @Override
        public void pause() {
            videoView.pausePlayback();
        }

        @Override
        public void seekTo(long position) {
            // Seeks go straight to the player and leave mPlayState unchanged.
            videoView.seekTo2(position);
        }

        @Override
        public void start() {
            videoView.startPlayback();
        }
    };

    public WLVideoView(Context context) {
        super(context);
        init(context);
    }

    public WLVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public WLVideoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * Inflate first so findViewById works. initPreview runs after inflation so its container sits
     * above the player. The player's own audio-focus handling and detach release are turned off,
     * because this view handles both itself.
     */
    public void init(Context context) {
        mHandler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.view_wl_video, this);
        initPreview();
        mLoadingView = findViewById(R.id.wl_video_loading);
        mPlayer = findViewById(R.id.wl_video_player);
        mPlayer.setHandleAudioFocus(false);
        mPlayer.setReleaseOnDetachFromWindow(false);
        initAudioFocus();
        initPlayerListeners();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getCurrentDuration() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * Returns the same shared object each time, so values read earlier by a caller change after
     * the next call.
     */
    public PlayInfo getPlayInfo() {
        mPlayInfo.duration = mPlayer.getDuration();
        mPlayInfo.currentPosition = getCurrentDuration();
        return mPlayInfo;
    }

    public NetImageView getPreViewImage() {
        return mPreViewImage;
    }

    /**
     * True only when the volume is exactly 1; a level such as 0.5 reads as disabled.
     */
    public boolean getVolumeEnable() {
        boolean enable = false;
        if (mPlayer.getVolume() == 1)
            enable = true;
        return enable;
    }

    /**
     * Does nothing unless the player is playing: no listener events, no change to focus or state.
     */
    public void pausePlayback() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mPlayStatusListener != null)
                mPlayStatusListener.onPause();
            if (mMediaController != null)
                mMediaController.onPause();
            mAudioFocusManager.abandonFocus();
            mPlayState = 3;
            if (PlayerManager.getInstance() != null) {
                ((PlayerManager) PlayerManager.getInstance()).pauseOthers();
            }
        }
    }

    /**
     * Repeated calls return at once after the first successful release.
     */
    public void releasePlayer() {
        if (mReleased)
            return;
        try {
            mAudioFocusManager.abandonFocus();
            mAudioFocusManager.setListener(null);
            mPlayer.release();
            removeHandlerCallbacks();
            mReleased = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token removes every pending callback and message, including the delayed autoplay
     * start.
     */
    public final void removeHandlerCallbacks() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Focus is abandoned even when releasePlayer returns early. By default the view releases the
     * player for good here; with release-on-detach off it only pauses. The delayed start queued by
     * setVideoPath is removed with mHandler's callbacks.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAudioFocusManager.abandonFocus();
        if (mReleaseOnDetach) {
            releasePlayer();
        } else {
            // When release on detach is off, detaching only pauses, and only if the video is
            // playing.
            pausePlayback();
        }
        removeHandlerCallbacks();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only defers to FrameLayout; layout of the layers comes from their MATCH_PARENT params.
        super.onLayout(changed, left, top, right, bottom);
    }

    public void seekTo2(long position) {
        mPlayer.seekTo(position);
    }

    public void setAutoPlay(boolean z) {
        mAutoPlay = z;
    }

    public void setLoadingChangeListener(LoadingListener loadingListener) {
        mLoadingListener = loadingListener;
    }

    /**
     * A previous controller is reset before it is replaced. The new controller's view, if it has
     * one, is added last at full size (-1 is MATCH_PARENT), so it covers the preview and the
     * player.
     */
    public void setMediaController(MediaController mediaController) {
        if (mMediaController != null) {
            mMediaController.reset();
        }
        this.mMediaController = mediaController;
        this.mMediaController.setControllerCallback(controllerCallback);
        if (this.mMediaController.getView() != null) {
            addView(this.mMediaController.getView(), new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public void setMediaControllerVisible(boolean visible) {
        if (mMediaController != null && mMediaController.getView() != null) {
            // INVISIBLE keeps the controller's layout space while it is hidden.
            mMediaController.getView().setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setOnAnalyticsListener(AnalyticsListener listener) {
        this.mAnalyticsListener = listener;
    }

    public void setOnPlayStatusChangeListener(PlayStatusListener playStatusListener) {
        this.mPlayStatusListener = playStatusListener;
    }

    public void setOnVideoSizeChangedListener(VideoSizeListener videoSizeListener) {
        this.mVideoSizeListener = videoSizeListener;
    }

    /**
     * Shows the preview container before loading, so the image appears over the player even after
     * an earlier completion.
     */
    public void setPreViewImage(String str) {
        showPreview();
        mPreViewImage.load(str, 0);
    }

    /**
     * Applies to the container only; the player area behind it is not affected.
     */
    public void setPreviewBackgroudColor(int i) {
        if (mPreviewContainer != null) {
            mPreviewContainer.setBackgroundColor(i);
        }
    }

    public void setReleaseOnDetachFromWindow(boolean z) {
        mReleaseOnDetach = z;
    }

    /**
     * true and false select two different player repeat modes; completion also reads mRepeatMode.
     */
    public void setRepeatMode(boolean z) {
        mRepeatMode = z;
        if (z)
            mPlayer.setRepeatMode(2);
        else
            mPlayer.setRepeatMode(0);
    }

    /**
     * Only CENTER, FIT_CENTER, CENTER_CROP and CENTER_INSIDE are mapped; any other type, such as
     * FIT_XY, becomes NONE.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        ScaleType scaleMode = ScaleType.NONE;
        switch (scaleType) {
            case CENTER:
                scaleMode = ScaleType.CENTER;
                break;
            case FIT_CENTER:
                scaleMode = ScaleType.FIT_CENTER;
                break;
            case CENTER_CROP:
                scaleMode = ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                scaleMode = ScaleType.CENTER_INSIDE;
                break;
            default:
                break;
        }
        mPlayer.setScaleType(scaleMode);
    }

    public void setShowLoadingView(boolean z) {
        mShowLoadingView = z;
    }

    /**
     * The controller receives the path before the player does. With autoplay, a start is also
     * posted after 500 ms, in case onPrepared has not started playback by then.
     */
    public void setVideoPath(String str) {
        LogUtil.debug("WLVideoView", "setVideoPath: " + str);

        if (PlayerManager.getInstance() != null) {
            ((PlayerManager) PlayerManager.getInstance()).pauseOthers();
        }

        if (mMediaController != null) {
            mMediaController.setVideoPath(str);
        }
        mPlayer.setVideoPath(str);
        if (mAutoPlay) {
            mHandler.postDelayed(this::startPlayback, 500);
        }
    }

    public void setVolumeEnable(boolean enable) {
        if (enable) {
            mPlayer.setVolume(1.0f);
        } else {
            mPlayer.setVolume(0.0f);
        }
    }

    /**
     * mPlayState becomes 2 even when already playing. In that case only the controller's reset and
     * onStart run, with no listener call and no new focus request.
     */
    public void startPlayback() {
        LogUtil.debug("WLVideoView", "startPlayVideo");
        mPlayState = 2;
        if (!mPlayer.isPlaying()) {
            // start is called only when restart returns false.
            if (!mPlayer.restart()) {
                mPlayer.start();
            }
            if (this.mPlayStatusListener != null)
                mPlayStatusListener.onStart();
            mAudioFocusManager.requestFocus();
            if (PlayerManager.getInstance() != null) {
                ((PlayerManager) PlayerManager.getInstance()).resumeOthers();
            }
        }
        if (mMediaController != null) {
            mMediaController.reset();
            mMediaController.onStart();
        }
    }

    /**
     * Visibility follows only mShowLoadingView; it is called when buffering begins.
     */
    public final void updateLoadingView() {
        if (mShowLoadingView) {
            mLoadingView.setVisibility(VISIBLE);
        } else {
            mLoadingView.setVisibility(GONE);
        }
    }

    public final void hideLoadingView() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(GONE);
    }

    public final void hidePreview() {
        mPreviewContainer.setVisibility(GONE);
    }

    public final void showPreview() {
        mPreviewContainer.setVisibility(VISIBLE);
    }

    /**
     * The null check keeps repeated calls from adding a second container. The view's background is
     * copied only once, at this point.
     */
    public final void initPreview() {
        if (mPreViewImage == null) {
            mPreViewImage = new NetImageView(getContext());
            mPreViewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mPreViewImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            mPreviewContainer = new LinearLayout(getContext());
            mPreviewContainer.addView(mPreViewImage);
            if (getBackground() != null) {
                mPreviewContainer.setBackground(getBackground());
            }
            addView(mPreviewContainer, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Each focus event acts only while playing: gain restores full volume, transient loss mutes,
     * and a full loss pauses.
     */
    public final void initAudioFocus() {
        mAudioFocusManager = new AudioFocusManager(getContext());
        mAudioFocusManager.setListener(new AudioFocusManager.Listener() {
            @Override
            public void onFocusGain() {
                if (isPlaying()) {
                    setVolumeEnable(true);
                }
            }

            @Override
            public void onFocusTransientLoss() {
                if (isPlaying()) {
                    setVolumeEnable(false);
                }
            }

            @Override
            public void onFocusLoss() {
                if (isPlaying()) {
                    pausePlayback();
                }
            }
        });
    }

    public final void initPlayerListeners() {
        // Errors are posted to mHandler, then set state 6, notify both listeners and hide the
        // loader; the preview is left as it is.
        this.mPlayer.setOnErrorListener(exception -> {
            WLVideoView.this.postToHandler(() -> {
                mPlayState = 6;

                if (mPlayStatusListener != null)
                    mPlayStatusListener.onError();
                if (mMediaController != null)
                    mMediaController.onError();
                hideLoadingView();

                LogUtil.debug("WLVideoView", "onError: " + exception.getMessage());
            });
            return false;
        });

        // Completion sets state 5 and brings the preview back unless repeat mode is on.
        this.mPlayer.setOnCompletionListener(() -> {
            WLVideoView.this.postToHandler(() -> {
                mPlayState = 5;

                if (mPlayStatusListener != null)
                    mPlayStatusListener.onCompletion();
                if (mMediaController != null)
                    mMediaController.onCompletion();
                if (!mRepeatMode) {
                    showPreview();
                }
                hideLoadingView();

                LogUtil.debug("WLVideoView", "OnCompletion: ");
            });
        });
        this.mPlayer.setOnVideoSizedChangedListener((width, height, pixelRatio) -> {
            WLVideoView.this.postToHandler(() -> {
                if (mVideoSizeListener != null) {
                    mVideoSizeListener.onVideoSizeChanged(width, height);
                }
            });
        });

        // Buffer progress is written directly into mPlayInfo without posting to mHandler.
        this.mPlayer.setOnBufferUpdateListener((bufferPercent) -> {
            mPlayInfo.bufferPercent = bufferPercent;
        });

        // Prepared sets state 1; with autoplay, startPlayback then moves it to 2.
        this.mPlayer.setOnPreparedListener(() -> {
            WLVideoView.this.postToHandler(() -> {
                if (mMediaController != null) {
                    mMediaController.onPrepared();
                }
                LogUtil.debug("WLVideoView", "onPrepared: ");

                mPlayState = 1;
                if (mAutoPlay) {
                    startPlayback();
                }
            });
        });

        this.mPlayer.setAnalyticsListener(new com.google.android.exoplayer2.analytics.AnalyticsListener() {

            // loading state changed
            @Override
            public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
                LogUtil.debug("WLVideoView", "onLoadingChanged() called with:  isLoading = [" + isLoading + "]");
            }

            // player state changed: 2 buffering, 3 ready, 4 ended
            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                LogUtil.debug("WLVideoView",
                        "onPlayerStateChanged() called with:  playWhenReady = [" + playWhenReady + "], playbackState" + " = [" + playbackState + "]");

                // All state changes below run on mHandler, so they are ordered with the other
                // posted callbacks.
                WLVideoView.this.runOnHandler(WLVideoView.this, () -> {
                    if (playbackState == 2) {

                        // In state 0, before prepare, buffering shows no loader and fires no
                        // onLoadingStart.
                        if (getPlayState(WLVideoView.this) != 0) {
                            WLVideoView.this.refreshLoadingView(WLVideoView.this);
                            if (getLoadingListener(WLVideoView.this) != null) {
                                getLoadingListener(WLVideoView.this).onLoadingStart();
                            }
                        }
                    } else if (playbackState == 3 || playbackState == 4) {
                        // For example, startPlayback sets 2; buffering shows the loader; then
                        // ready with playWhenReady sets 4, hides the preview, hides the loader and
                        // fires onLoadingFinish. A paused state, 3, is not promoted.
                        if (playWhenReady == true && playbackState == 3) {
                            if (getPlayState(WLVideoView.this) == 2
                                    || getPlayState(WLVideoView.this) == 1) {
                                setPlayState(WLVideoView.this, 4);
                                hidePreviewOf(WLVideoView.this);
                            }
                        }
                        hideLoadingViewOf(WLVideoView.this);
                        if (getLoadingListener(WLVideoView.this) != null) {
                            getLoadingListener(WLVideoView.this).onLoadingFinish();
                        }
                    } else {
                        // Any other state only hides the loader.
                        hideLoadingViewOf(WLVideoView.this);
                    }

                });
            }

            // first frame rendered
            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
                LogUtil.debug("WLVideoView", "onRenderedFirstFrame: ");
                // Forwarded directly rather than posted to mHandler, unlike the other events.
                if (mAnalyticsListener != null) {
                    mAnalyticsListener.onFirstFrameRendered();
                }
            }
        });
    }

    /**
     * Skips the runnable when no handler exists; init creates the handler before registering
     * listeners.
     */
    public final void postToHandler(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * These static accessors let the analytics listener reach the view's state and helpers by an
     * explicit view reference.
     */
    public static void refreshLoadingView(WLVideoView view) {
        view.updateLoadingView();
    }

    public static LoadingListener getLoadingListener(WLVideoView view) {
        return view.mLoadingListener;
    }

    public static int getPlayState(WLVideoView view) {
        return view.mPlayState;
    }

    public static int setPlayState(WLVideoView view, int state) {
        return view.mPlayState = state;
    }

    public static void hidePreviewOf(WLVideoView view) {
        view.hidePreview();
    }

    public static void hideLoadingViewOf(WLVideoView view) {
        view.hideLoadingView();
    }

    public static void runOnHandler(WLVideoView view, Runnable runnable) {
        view.postToHandler(runnable);
    }
}
