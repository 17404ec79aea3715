/*
 * Binds the shared post fields, then the video cover. A missing cover passes an empty URL with the
 * default drawable, and the cover is the only tap target for playing the video.
 */
package app.core.main.home.ugc.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UGCBean;

import lib.core.app.util.AnalyticsUtils;

/** A feed video post (view type 2): its cover; a tap plays the video. */
public class UGCVideoProvider extends UGCSingleImageProvider {
    public UGCVideoProvider(boolean showExtra, int styleType) {
        super(showExtra, styleType);
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.ugc_item_video;
    }

    @Override
    public void convert(DefaultViewHolder helper, UGCBean data, int position) {
        bindPost(helper, data);
        NetImageView cover = helper.getView(R.id.iv_ugc_image);
        String coverUrl = data.getVideoCover() == null ? "" : data.getVideoCover().url;
        cover.loadImage(coverUrl, R.drawable.bg_ic_sy_default);
        cover.setOnClickListener(v -> {
            // The video is checked at tap time, so a post without a video ignores the tap. The
            // cover URL passed along is the one captured when the row was bound.
            if (data.getVideo() != null) {
                AnalyticsUtils.openVideo(data.getVideo().url, coverUrl);
            }
        });
    }
}
