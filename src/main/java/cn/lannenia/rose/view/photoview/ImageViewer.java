/*
 * Opens a full-screen, black dialog whose only content is a ViewPager of the given picture URLs.
 * The pager's adapter builds one network image view per page only when the pager asks for it, adds
 * it to the pager and removes it again when the pager drops that page. Tapping any picture
 * dismisses the dialog, which is also returned so the caller can close it. A null URL array gives
 * an empty pager.
 */
package cn.lannenia.rose.view.photoview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.image.NetImageView;

/** Shows pictures full screen, one page each, starting on a given one; a tap closes it. */
public final class ImageViewer {
    private ImageViewer() {
    }

    public static Dialog show(Context context, final String[] urls, int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the image view itself as the page object, so a plain
                // identity check matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                NetImageView image = new NetImageView(container.getContext());
                image.loadUrl(urls[i]);
                // Every page captures the same final dialog, so a tap on any picture closes the
                // whole viewer.
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // Undoes the addView in instantiateItem; without it, pages the pager let go of
                // would stay in the container.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index to the page range, so with 3 URLs a position of 5 opens on
        // the third picture.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
        return dialog;
    }
}
