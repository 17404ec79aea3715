/*
 * Builds the controls over a WLVideoView in code: a close label at the top start and a centred
 * play/pause label. A tap on play/pause goes through the ControllerCallback, and isPlaying decides
 * whether to pause or start. The player reports back through onStart, onPause, onCompletion,
 * onError and reset, and these set the label. pause and resume act on the bound video view
 * directly, and release drops both references.
 */
package app.core.media.player;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.media.player.video.MediaController;
import cn.lannenia.rose.R;
import cn.lannenia.rose.player.view.WLVideoView;

/**
 * The full-screen player's controls over a {@link WLVideoView}: a play/pause button (its text
 * follows the player's state) and a close button (R.id.iv_player_close, wired by the screen).
 * pause/resume keep the screen's lifecycle and the player in step.
 */
public class PlayerController implements MediaController {
    private final FrameLayout view;
    private final TextView playButton;
    private ControllerCallback callback;
    /**
     * Not final, so that bindVideoView can replace it and release can clear it.
     */
    private WLVideoView videoView;

    public PlayerController(WLVideoView videoView) {
        this.videoView = videoView;
        view = new FrameLayout(videoView.getContext());
        TextView close = new TextView(videoView.getContext());
        // The close view only gets its id here; the screen finds it by R.id.iv_player_close and
        // attaches its own handler.
        close.setId(R.id.iv_player_close);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        playButton = new TextView(videoView.getContext());
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(32, 32, 32, 32);
        playButton.setText("▶");
        playButton.setOnClickListener(v -> {
            // Taps before a callback is set, or after release, do nothing.
            if (callback == null) {
                return;
            }
            // The label is not changed here; it waits for the player's onStart or onPause.
            if (callback.isPlaying()) {
                callback.pause();
            } else {
                callback.start();
            }
        });
        view.addView(playButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void bindVideoView(WLVideoView videoView) {
        this.videoView = videoView;
    }

    /** Pauses the video (the screen went to the background). */
    public void pause() {
        // After release the reference is null, so lifecycle calls made after that are ignored.
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    /** Plays on (the screen came back). */
    public void resume() {
        if (videoView != null) {
            videoView.startPlayback();
        }
    }

    public void release() {
        callback = null;
        // Only the references are cleared; the views built in the constructor remain.
        videoView = null;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setControllerCallback(ControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is done with the path; the controller does not load media.
     */
    @Override
    public void setVideoPath(String path) {
    }

    @Override
    public void reset() {
        // Shows the play symbol again, as onPause, onCompletion and onError do; only onStart shows
        // the pause symbol.
        playButton.setText("▶");
    }

    @Override
    public void onStart() {
        playButton.setText("❚❚");
    }

    @Override
    public void onPause() {
        playButton.setText("▶");
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {
        playButton.setText("▶");
    }

    @Override
    public void onError() {
        playButton.setText("▶");
    }
}
