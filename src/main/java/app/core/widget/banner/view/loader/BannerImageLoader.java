/*
 * Adapts BannerViewFactory to subclasses that implement createImageView and displayImage:
 * createView and loadImage only forward to them, and loadImage's reset flag arrives as
 * displayImage's isScrollState.
 */
package app.core.widget.banner.view.loader;

import android.content.Context;
import android.view.View;

import app.base.widget.banner.loader.BannerViewFactory;

/** A {@link BannerViewFactory} under the names the chat uses: createImageView and displayImage. */
public abstract class BannerImageLoader<T extends View> extends BannerViewFactory<T> {
    public abstract T createImageView(Context context);

    public abstract void displayImage(Context context, String data, boolean isScrollState, T view);

    @Override
    public T createView(Context context) {
        return createImageView(context);
    }

    @Override
    public void loadImage(Context context, String path, boolean reset, T view) {
        displayImage(context, path, reset, view);
    }
}
