/*
 * Looks up the fragment's video view and drag-scale layout by id and assigns them when
 * constructed, failing if either view is missing or of the wrong type. unbind nulls both fields
 * and throws if it is called a second time.
 */
package cn.lannenia.rose.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.player.view.WLVideoView;
import cn.lannenia.rose.view.DragScaleLayout;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    public VideoPlayerFragment target;

    public VideoPlayerFragment_ViewBinding(VideoPlayerFragment videoPlayerFragment, View view) {
        this.target = videoPlayerFragment;
        videoPlayerFragment.mVideoView = Utils.findRequiredViewAsType(view, R.id.wl_video_view, "field 'mVideoView'", WLVideoView.class);
        videoPlayerFragment.mDragScaleLayout = Utils.findRequiredViewAsType(view, R.id.drag_scale_layout, "field 'mDragScaleLayout'", DragScaleLayout.class);
    }

    @Override
    public void unbind() {
        VideoPlayerFragment videoPlayerFragment = this.target;
        if (videoPlayerFragment != null) {
            this.target = null;
            videoPlayerFragment.mVideoView = null;
            videoPlayerFragment.mDragScaleLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
