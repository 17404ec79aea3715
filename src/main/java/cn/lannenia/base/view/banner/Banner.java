/*
 * Shows one page per BannerBean through an inner PagerAdapter that reads the shared items list.
 * Each data setter replaces that list and refreshes the pages. startPlay posts the next runnable
 * on the main handler, and next turns one page and posts itself again for as long as playing stays
 * true. stopPlay, detaching from the window, or setAutoPlay(false) clears the flag and removes the
 * pending post, which ends the loop.
 */
package cn.lannenia.base.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.base.widget.banner.loader.BannerViewFactory;
import cn.lannenia.base.view.banner.listener.OnBannerClickListener;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.BannerBean;

/**
 * A pager of ad images (one BannerBean a page) that turns to the next page every few seconds
 * once started, and reports a tap on a page by its position.
 */
public class Banner extends ViewPager {
    /**
     * Both the delay before the first turn and the gap between later turns.
     */
    private static final long PLAY_DELAY_MS = 3000;

    /**
     * The banner's own list: setData clears it and copies the new entries in, so the caller's list
     * is not kept.
     */
    private final List<BannerBean> items = new ArrayList<>();
    /**
     * Tied to the main looper, so next always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerClickListener clickListener;
    private BannerViewFactory factory;
    private int indicatorGravity;
    private int indicatorStyle;
    private boolean playing;
    private boolean autoPlay = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 items nothing turns, but the loop keeps posting itself. The modulo wraps
            // from the last page to the first: with 3 items on page 2, (2 + 1) % 3 = 0.
            if (playing && items.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % items.size(), true);
            }
            // Posting again only while playing is what lets stopPlay end the loop.
            if (playing) {
                handler.postDelayed(this, PLAY_DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view.
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                View image;
                // A factory, when set, takes precedence over the default view. An ImageLoader
                // factory gets the whole bean, and its createView must return an ImageView for the
                // cast to hold. Any other factory gets only the image url.
                if (factory != null) {
                    image = factory.createView(container.getContext());
                    if (factory instanceof cn.lannenia.base.view.banner.loader.ImageLoader) {
                        ((cn.lannenia.base.view.banner.loader.ImageLoader) factory).displayImage(container.getContext(),
                                items.get(position), (ImageView) image);
                    } else {
                        factory.loadImage(container.getContext(), items.get(position).image, false, image);
                    }
                } else {
                    // Without a factory, each page is a center-cropped NetImageView.
                    NetImageView view = new NetImageView(container.getContext());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.loadImage(items.get(position).image);
                    image = view;
                }
                // The listener is read at tap time, so a listener set later applies to pages
                // already built. The position is fixed when the page is created.
                image.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which
                // is how new data or a new factory reaches pages already on screen.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Null leaves the banner empty.
     */
    public void setData(List<BannerBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        getAdapter().notifyDataSetChanged();
    }

    /** Same as setData. */
    public void setImages(List<BannerBean> data) {
        setData(data);
    }

    /** Makes the pages and loads their images instead of the default image view. */
    public void setImageLoader(BannerViewFactory factory) {
        this.factory = factory;
        getAdapter().notifyDataSetChanged();
    }

    /** Same as setData (the voice room's name). */
    public void setDatas(List<BannerBean> data) {
        setData(data);
    }

    /** The page indicator's style (a number of the banner library's styles); this banner draws none. */
    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
    }

    /** Same as startPlay. */
    public void startAutoPlay() {
        startPlay();
    }

    /** Where the page indicator sits (a Gravity value). */
    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /** Starts turning the pages. */
    /** Same as {@link #setOnBannerClickListener}. */
    public void setOnBannerListener(OnBannerClickListener listener) {
        setOnBannerClickListener(listener);
    }

    public void startPlay() {
        // Removing the pending post first keeps repeated start calls from running two loops. With
        // autoPlay off, nothing is scheduled.
        handler.removeCallbacks(next);
        if (!autoPlay) {
            return;
        }
        playing = true;
        handler.postDelayed(next, PLAY_DELAY_MS);
    }

    /** Same as startPlay. */
    public void start() {
        startPlay();
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the pending post, so a reattached banner turns only after startPlay is
        // called again.
        stopPlay();
        super.onDetachedFromWindow();
    }

    // ---- profile media (UserProfileActivity) ----

    /** Off: start() leaves the pages where the user swipes them. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto play off also stops a running loop; turning it on does not start one.
        if (!autoPlay) {
            stopPlay();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // This shares the single click field, so it replaces any banner click listener set before.
        setOnBannerClickListener(listener::onItemClick);
    }

    public void setPageTransformer(PageTransformer transformer) {
        // Pages draw in normal order, not reversed.
        setPageTransformer(false, transformer);
    }

    /** A user's media, one page each showing its picture (a video's frame). */
    public void setMediaData(List<cn.lannenia.maybe.bean.MediaBean> medias) {
        List<BannerBean> pages = new ArrayList<>();
        // medias must not be null. Each page keeps only the url from getPhotoUrl.
        for (cn.lannenia.maybe.bean.MediaBean media : medias) {
            BannerBean page = new BannerBean();
            page.image = media.getPhotoUrl();
            pages.add(page);
        }
        setData(pages);
    }
}
