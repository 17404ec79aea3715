package app.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.base.widget.banner.loader.BannerViewFactory;
import cn.lannenia.maybe.bean.BannerBean;

/**
 * Ad pages that turn every 3 s once started; a tap reports the page's position.
 */
public class Banner extends FrameLayout {
    private static final long TURN_MILLIS = 3000;

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    public final ViewPager pager;
    public List<BannerBean> images = new ArrayList<>();
    public BannerViewFactory factory;
    public int indicatorGravity;
    public OnBannerClickListener clickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, TURN_MILLIS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the page indicator sits (a Gravity value). */
    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
    }

    public void setImages(List<BannerBean> images) {
        this.images = images;
    }

    public void setImageLoader(BannerViewFactory factory) {
        this.factory = factory;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /** Shows the pages and starts turning them. */
    @SuppressWarnings("unchecked")
    public void start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = factory.createView(getContext());
                factory.loadImage(getContext(), images.get(position).image, false, view);
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(turn);
        postDelayed(turn, TURN_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }
}
