package cn.lannenia.base.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import app.base.widget.banner.loader.BannerViewFactory;

import cn.lannenia.common.image.NetImageView;

/**
 * Loads a banner page's image: the page is a {@link NetImageView}, and {@link #displayImage} gets
 * the page's item (the banner's data entry) to show in it.
 */
public abstract class ImageLoader extends BannerViewFactory<NetImageView> {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    @Override
    public void loadImage(Context context, String path, boolean reset, NetImageView view) {
        displayImage(context, path, view);
    }

    @Override
    public NetImageView createView(Context context) {
        NetImageView view = new NetImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
