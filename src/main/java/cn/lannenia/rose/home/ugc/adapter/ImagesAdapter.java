/*
 * Shows a grid of images, giving each image view a square size computed once from the screen width
 * and then loading the item's URL with a default placeholder.
 */
package cn.lannenia.rose.home.ugc.adapter;

import android.view.ViewGroup;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.ImagesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ImagesAdapter extends BaseQuickAdapter<ImagesBean, DefaultViewHolder> {

    /**
     * Zero until the first bind computes it; if it is set above zero before binding, that value is
     * used as is.
     */
    public int imageSize;

    public ImagesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(DefaultViewHolder helper, ImagesBean item) {
        // Computed on the first bind only, e.g. a 1080 px wide screen gives (int)(648 / 3) = 216
        // px per side.
        if (imageSize == 0) {
            // each image is a third of 60% of the screen width
            imageSize = (int) (0.6 * mContext.getResources().getDisplayMetrics().widthPixels / 3);
        }
        NetImageView imageView = helper.getView(R.id.iv_ugc_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A view without layout params gets new square ones; otherwise its existing params are
        // resized in place.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
        } else {
            layoutParams.width = layoutParams.height = imageSize;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.loadImage(item.url, R.drawable.bg_ic_sy_default);
    }
}
