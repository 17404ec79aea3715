package app.base.widget.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the page views of a {@link cn.lannenia.base.view.banner.Banner} and loads each page's image. */
public abstract class BannerViewFactory<T extends View> {

    public abstract void loadImage(Context context, String path, boolean reset, T view);

    public abstract T createView(Context context);
}
