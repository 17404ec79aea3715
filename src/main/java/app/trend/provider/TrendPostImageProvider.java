/*
 * Binds one picked image or video tile in the post editor grid under view type 0. The flag passed
 * at construction chooses between cropped and plain loading.
 */
package app.trend.provider;

import android.view.View;
import android.widget.LinearLayout;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendPostImageProvider extends BaseItemProvider<TrendPostImageWrapper, DefaultViewHolder> {

    /**
     * This is read on each bind, so changing it only affects tiles bound afterwards.
     */
    public boolean cropImage;

    public TrendPostImageProvider(boolean mCropImage) {
        cropImage = mCropImage;
    }

    @Override
    public void convert(DefaultViewHolder helper, TrendPostImageWrapper data, int position) {
        NetImageView imageView = helper.getView(R.id.iv_image);
        LinearLayout llVideo = helper.getView(R.id.ll_video);
        // The video badge is set in both directions because tiles are recycled; setting only
        // VISIBLE would leave it shown on a later still image.
        llVideo.setVisibility(data.is_video ? View.VISIBLE : View.GONE);
        if (cropImage) {
            imageView.loadCropImage(data.url, R.drawable.img_loading_placeholder);
        } else {
            imageView.loadImage(data.url, R.drawable.img_loading_placeholder);
        }
        // The image and its delete icon both go to the adapter's child-click callback, which has
        // to tell them apart by view id.
        helper.addOnClickListener(R.id.iv_image, R.id.iv_delete);
    }

    @Override
    public int layout() {
        return R.layout.item_trend_post_image;
    }

    @Override
    public int viewType() {
        return 0;
    }
}
