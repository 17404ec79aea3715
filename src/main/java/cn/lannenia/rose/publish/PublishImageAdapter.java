/*
 * Grid adapter for the chosen image paths. An empty string is kept at the end as an "add"
 * placeholder while fewer than maxCount real paths are held. addData, remove and setItems each
 * restore that rule after changing mData, and getRealCount and getNonEmptyItems skip the
 * placeholder. Real items can be reordered by long-press dragging, and the touch helper keeps
 * drags off the placeholder slot.
 */
package cn.lannenia.rose.publish;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.DensityUtil;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.maybe.MainApplication;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PublishImageAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    /**
     * PublishActivity.switchMode sets it to 9 for images or 1 for a video.
     */
    public int maxCount = 9;
    /**
     * Both are worked out lazily in convert from mContext; 0 means not yet computed.
     */
    public int itemSpacing = 0;
    public int placeholderSize = 0;
    public ItemTouchHelper itemTouchHelper;

    public PublishImageAdapter() {
        super(R.layout.publish_image_item, null);
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    @Override
    public void addData(Collection<? extends String> newData) {
        // Example: 3 images plus the placeholder, adding 2, gives 5 plus the placeholder; adding 6
        // instead gives 9 with no placeholder.
        int index = mData.size() - 1;
        if (mData.size() > 0 && TextUtils.isEmpty(mData.get(index))) {
            mData.remove(index); // remove placeholder
        }

        mData.addAll(newData);
        if (mData.size() < maxCount) {
            mData.add(""); // add placeholder
        }
        notifyDataSetChanged();
    }

    public int getRealCount() {
        // Example: [a, b, ""] counts 2 and [a … i] counts 9.
        if (mData.size() > 0 && TextUtils.isEmpty(mData.get(mData.size() - 1))) {
            return mData.size() - 1;
        }
        return mData.size();
    }

    public void clear() {
        setItems(null);
    }

    @Override
    public void remove(int position) {
        // A full grid of 9 has no placeholder; removing one leaves 8 items and appends one.
        mData.remove(position);
        if (mData.size() == 0) {
            mData.add(""); // add placeholder
        } else if (!TextUtils.isEmpty(mData.get(mData.size() - 1))) {
            mData.add(""); // add placeholder
        }
        notifyDataSetChanged();
    }

    public void attachTouchHelper(RecyclerView recyclerView) {
        // Turns off the library's own drag setup before installing a helper whose callback refuses
        // any move that starts or ends on a trailing placeholder.
        disableDragItem();
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(this) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int count = getItemCount();
                int sourcePosition = source.getAdapterPosition();
                if (count == sourcePosition + 1 && TextUtils.isEmpty(getItem(sourcePosition))) {
                    return false;
                }
                int targetPosition = target.getAdapterPosition();
                if (count == targetPosition + 1 && TextUtils.isEmpty(getItem(targetPosition))) {
                    return false;
                }
                return super.onMove(recyclerView, source, target);
            }
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        enableDragItem(itemTouchHelper);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        final NetImageView imageView = holder.getView(R.id.mIvCover);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Tile side is a third of the screen after four gaps: with a 1080 px screen and 45 px
        // spacing, (1080 - 180) * 0.33 gives 297 px.
        if (itemSpacing == 0) {
            itemSpacing = DensityUtil.dp2px(mContext, 15.0f);
        }
        if (placeholderSize == 0) {
            placeholderSize = mContext.getResources().getDimensionPixelSize(R.dimen.width_100);
        }
        lp.height = lp.width = (int) ((MainApplication.getInstance().getScreenWidth() - itemSpacing * 4) * 0.33f);
        imageView.setLayoutParams(lp);

        if (TextUtils.isEmpty(item)) {
            // Hides the cancel icon on the placeholder.
            holder.setGone(R.id.mIconCancel, false);
            imageView.setImageResource(R.drawable.icon_publish_pick);
            // Clears a long-click left on a recycled holder that last showed an image.
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.setGone(R.id.mIconCancel, true);
            imageView.loadImage(item, R.drawable.icon_placeholder, placeholderSize);
            holder.itemView.setOnLongClickListener(bg -> {
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(holder);
                }
                return true;
            });
        }
        // Sends cancel-icon taps to the item-child click listener that PublishActivity uses to
        // remove the item.
        holder.addOnClickListener(R.id.mIconCancel);
    }

    /**
     * null gives a lone placeholder. Otherwise the placeholder is appended to the passed list
     * itself before copying, so a caller's list shorter than maxCount gains a trailing empty
     * string.
     */
    public void setItems(List<String> list) {
        mData.clear();
        if (list == null) {
            mData.add(""); // add placeholder
            notifyDataSetChanged();
            return;
        }

        if (list.size() < maxCount) {
            list.add(""); // add placeholder
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so callers can change it without touching the grid.
     */
    public List<String> getNonEmptyItems() {
        List<String> list = new ArrayList<>();
        for (String s : mData) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

}
