package app.module.main.profile;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The profile media banner's page turn: pages fade (and, when scaling, shrink) as they slide out. */
public class BannerPageTransformer implements ViewPager.PageTransformer {
    private final boolean scale;

    public BannerPageTransformer(boolean scale) {
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - away * 0.5f);
        if (scale) {
            float size = 1f - away * 0.1f;
            page.setScaleX(size);
            page.setScaleY(size);
        }
    }
}
