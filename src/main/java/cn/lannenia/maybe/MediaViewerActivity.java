/*
 * Shows the media items passed in the launching intent one per page, full screen, in a ViewPager2
 * built in code. The screen closes at once when no list arrives. A "level" extra of 1 makes every
 * page load through the locked path. The first page shown comes from the index extra, and
 * getCurrentIndex reports the page on screen.
 */
package cn.lannenia.maybe;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import ext.router.core.params.RouteParams;

/**
 * The media viewer ("/setting/media_viewer"): pages through the images it is given
 * ({@link RouteParams#KEY_MEDIA_LIST}), starting at the one at {@link RouteParams#KEY_INDEX}, locked
 * ones ("level" 1) locked. A tap on an image closes it.
 */
@Route(path = "/setting/media_viewer")
public class MediaViewerActivity extends AppCompatActivity {
    private ViewPager2 pager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object items = getIntent().getSerializableExtra(RouteParams.KEY_MEDIA_LIST);
        // Anything that is not a List, including a missing extra, becomes an empty list and so
        // closes the screen. The element type is not checked here.
        List<MediaItemBean> media = items instanceof List ? (List<MediaItemBean>) items : new ArrayList<>();
        if (media.isEmpty()) {
            // Returning before setContentView means no pager is ever shown for an empty list.
            finish();
            return;
        }
        // level 1: media the viewer has not paid for, shown locked as the trend list shows it
        boolean locked = getIntent().getIntExtra("level", 0) == 1;
        pager = new ViewPager2(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The page view is the image itself, so onBindViewHolder can cast itemView
                // straight to NetImageView.
                NetImageView image = new NetImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any page closes the viewer.
                image.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // locked is read once in onCreate, so every page is either locked or unlocked
                // together.
                if (locked) {
                    ((NetImageView) holder.itemView).loadLocked(media.get(position).imageUrl, R.drawable.img_loading_placeholder);
                } else {
                    ((NetImageView) holder.itemView).load(media.get(position).imageUrl);
                }
            }

            @Override
            public int getItemCount() {
                return media.size();
            }
        });
        int index = getIntent().getIntExtra(RouteParams.KEY_INDEX, 0);
        // The index is clamped into range. For example, with 3 items an index of 5 gives min(5, 2)
        // = 2, and -1 gives max(0, -1) = 0. Passing false jumps straight to the page without a
        // smooth scroll.
        pager.setCurrentItem(Math.max(0, Math.min(index, media.size() - 1)), false);
        setContentView(pager);
    }

    /** The index of the image on screen. */
    public int getCurrentIndex() {
        return pager.getCurrentItem();
    }
}
