package app.trend;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.UploadResourceWrapper;
import cn.lannenia.rose.R;

/**
 * Shows a trend's media in its frame: a row of pictures (a video by its cover), locked ones
 * loaded locked; a tap hands the list and the tapped index to the listener.
 */
public class MediaPreviewHelper {
    public static final Companion Companion = new Companion();

    /** A tap on one medium: the trend's media, the index, the lock level (1 locked) and the trend id. */
    public interface OnMediaClickListener {
        void onMediaClick(List<UploadResourceWrapper> resources, int index, int level, long forwardId);
    }

    /** Kotlin-style access: {@code MediaPreviewHelper.Companion.bindMedia(...)}. */
    public static final class Companion {
        public void bindMedia(Context context, List<UploadResourceWrapper> resources, FrameLayout frame,
                              boolean locked, long trendId, OnMediaClickListener listener) {
            frame.removeAllViews();
            if (resources == null || resources.isEmpty()) {
                frame.setVisibility(View.GONE);
                return;
            }
            frame.setVisibility(View.VISIBLE);
            LinearLayout row = new LinearLayout(context);
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            for (int i = 0; i < resources.size(); i++) {
                UploadResourceWrapper resource = resources.get(i);
                NetImageView image = new NetImageView(context);
                String cover = resource.frame_url != null ? resource.frame_url : resource.url;
                if (locked) {
                    image.loadLocked(cover, R.drawable.img_loading_placeholder);
                } else {
                    image.loadUnlocked(cover, R.drawable.img_loading_placeholder);
                }
                final int index = i;
                image.setOnClickListener(v -> listener.onMediaClick(resources, index, locked ? 1 : 0, trendId));
                row.addView(image, new LinearLayout.LayoutParams(size, size));
            }
            frame.addView(row);
        }
    }
}
