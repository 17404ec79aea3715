/*
 * Hosts a full-screen video. In onViewCreated it builds a PlayerController around the WLVideoView,
 * reads a preview image URL and a video URL from the arguments, starts playback, and wires the
 * controller's close button to closePlayer. mVideoView and mDragScaleLayout must already be set,
 * as the binding class does, before onViewCreated runs. Across the lifecycle, onPause records
 * whether playback was running and pauses, onResume resumes only in that case, and onDestroyView
 * releases the controller before the player. Drag progress fades the black backdrop and shows the
 * controls only at full scale.
 */
package cn.lannenia.rose.player;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.base.fragment.BaseFragment;
import app.core.common.toast.ToastUtil;
import app.core.media.player.PlayerController;

import cn.lannenia.rose.R;
import cn.lannenia.rose.player.view.WLVideoView;
import cn.lannenia.rose.view.DragScaleLayout;

public class VideoPlayerFragment extends BaseFragment implements DragScaleLayout.OnDragCallback {

    public DragScaleLayout mDragScaleLayout;
    /**
     * Starts true, so the first onResume after creation also calls resume; each onPause overwrites
     * it with the real state.
     */
    public boolean wasPlaying = true;
    public PlayerController mPlayerController;
    public WLVideoView mVideoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    // teardown: release the controller and the player
    @Override
    public void onDestroyView() {
        mPlayerController.release();
        mVideoView.releasePlayer();
        super.onDestroyView();
    }

    // remember whether the video was playing, then pause
    @Override
    public void onPause() {
        super.onPause();
        // Read before pausing, because once paused isPlaying would always report false.
        wasPlaying = mVideoView.isPlaying();
        mPlayerController.pause();
    }

    // resume only if the video was playing before
    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            mPlayerController.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDragScaleLayout.setOnDragCallback(this);

        // The controller is built around the view, set as its media controller, which adds the
        // controller's view on top, and then bound to it.
        mPlayerController = new PlayerController(mVideoView);
        mVideoView.setMediaController(mPlayerController);
        mVideoView.setRepeatMode(false);
        mVideoView.setShowLoadingView(false);
        // Opaque black fills the preview container behind the preview image.
        mVideoView.setPreviewBackgroudColor(0xFF000000);
        mPlayerController.bindVideoView(mVideoView);

        Bundle supportArguments = getArguments();
        // Without arguments nothing is loaded and no toast is shown.
        if (supportArguments != null) {
            String imgUrl = supportArguments.getString("image_url");
            if (!TextUtils.isEmpty(imgUrl)) {
                mVideoView.setPreViewImage(imgUrl);
            }

            String videoUrl = supportArguments.getString("video_url");
            if (!TextUtils.isEmpty(videoUrl)) {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.startPlayback();
            } else {
                // Shows a toast saying the video play URL cannot be empty; the preview image, if
                // one was given, stays visible.
                ToastUtil.show(mContext, "视频播放地址不能为空");
            }
        }

        // The close button is in the controller's own view, and the lookup tolerates a controller
        // that has no view or no button.
        View t = mPlayerController.getView();
        if (t != null) {
            View v = t.findViewById(R.id.iv_player_close);
            if (v != null) {
                v.setOnClickListener((click) -> {
                    closePlayer();
                });
            }
        }
    }

    @Override
    public void closePlayer() {
        FragmentActivity activity = getActivity();
        // Exits only when hosted by VideoPlayerActivity; under any other activity this does
        // nothing.
        if (activity instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) activity).exitWithAnimation();
        }
    }

    @Override
    public void onDragScale(float progress) {
        // Progress scales the alpha of the black backdrop, so 1.0 gives 255 and 0.5 gives (int)
        // 127.5 = 127.
        mDragScaleLayout.setBackgroundColor(Color.argb((int) ((255) * progress), 0, 0, 0));
        // The exact comparison means the controls hide as soon as the drag moves off full scale.
        mVideoView.setMediaControllerVisible(progress == 1.0f);
    }
}
