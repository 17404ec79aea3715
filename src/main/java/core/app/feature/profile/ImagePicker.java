/*
 * Keeps the url list and builds an adapter over it on a four-column grid. Positions below
 * urls.size() are photo cells; the next position is the add cell, shown only when editable and
 * below max. Tapping add notifies the add listener and opens the gallery. The host passes the
 * picked paths to addImages, which uploads them through ImageUploader and appends the returned
 * urls. Each change to urls is followed by notifyDataSetChanged, and after an add or removal the
 * callback receives a copy of the list.
 */
package core.app.feature.profile;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.lannenia.common.image.NetImageView;
import core.app.feature.api.upload.ImageUploadCallback;
import core.app.feature.api.upload.ImageUploader;
import lib.picker.PhotoPickerUtil;

/**
 * A profile's photo grid (up to max photos) in a RecyclerView: the add cell opens the gallery
 * (request code 100, its result handed back through {@link #addImages}); picked images are
 * uploaded and appended, and an editable grid removes a photo on its "×". The callback is told the
 * upload start, its failure, and the whole url list after each add or removal.
 */
public class ImagePicker {
    /** The gallery request whose result the host passes to {@link #addImages}. */
    public static final int REQUEST_PICK = 100;

    /** A tap on the add cell. */
    public interface OnAddClickListener {
        void onAddClick();
    }

    private final Activity activity;
    private final boolean editable;
    private final int max;
    private final ImageUploadCallback callback;
    /**
     * The adapter's only data. setImages, an upload's onComplete and remove are the only places
     * that change it.
     */
    private final List<String> urls = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private OnAddClickListener onAddClickListener;

    public ImagePicker(Activity activity, RecyclerView list, boolean editable, int max, ImageUploadCallback callback) {
        this.activity = activity;
        this.editable = editable;
        this.max = max;
        this.callback = callback;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Type 0 is a photo cell and type 1 is the trailing add cell.
                return position < urls.size() ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each cell is a square of a quarter of the screen width, matching the four grid
                // columns.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                if (viewType == 0) {
                    // Photo cells hold the image at child 0 and the mark at child 1; the add cell
                    // holds only its "+" at child 0. onBindViewHolder depends on these indexes.
                    cell.addView(new NetImageView(parent.getContext()), new FrameLayout.LayoutParams(size, size));
                }
                TextView mark = new TextView(parent.getContext());
                mark.setText(viewType == 0 ? "×" : "+");
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, viewType == 0 ? Gravity.END : Gravity.CENTER));
                // A read-only grid hides the "×" of its photo cells.
                mark.setVisibility(viewType == 0 && !editable ? View.GONE : View.VISIBLE);
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewGroup cell = (ViewGroup) holder.itemView;
                if (position < urls.size()) {
                    ((NetImageView) cell.getChildAt(0)).setImageUrl(urls.get(position));
                    // The position is read when tapped, because removals shift rows. It can be -1
                    // (no position), which remove rejects.
                    cell.getChildAt(1).setOnClickListener(v -> remove(holder.getAdapterPosition()));
                } else {
                    cell.setOnClickListener(v -> pick());
                }
            }

            @Override
            public int getItemCount() {
                // Example: editable, max 6 and 4 urls give 5 items, the fifth being add; at 6 urls
                // there are 6 items and no add cell.
                return urls.size() + (editable && urls.size() < max ? 1 : 0);
            }
        };
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adapter);
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    /** Shows the saved photos (null: none). */
    public void setImages(List<String> images) {
        urls.clear();
        if (images != null) {
            urls.addAll(images);
        }
        adapter.notifyDataSetChanged();
    }

    /** Uploads the picked local files (as many as still fit) and appends their urls. */
    public void addImages(List<String> paths) {
        // Uploads only what still fits: with max 6, 4 urls and 3 paths, only the first 2 go. A
        // full grid gives an empty list. The copy detaches the result from paths, since subList is
        // a view of it.
        List<String> todo = new ArrayList<>(paths.subList(0, Math.min(paths.size(), max - urls.size())));
        new ImageUploader(activity, new ImageUploadCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(Collection<String> uploaded) {
                // Urls are appended in the order the uploader reports them, then a copy goes to
                // the callback so it cannot alter urls.
                urls.addAll(uploaded);
                adapter.notifyDataSetChanged();
                callback.onSelected(new ArrayList<>(urls));
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        }).setImagePaths(todo).upload();
    }

    private void pick() {
        if (onAddClickListener != null) {
            onAddClickListener.onAddClick();
        }
        // Asks the gallery for at most the remaining room, under REQUEST_PICK, whose result the
        // host must pass to addImages.
        PhotoPickerUtil.pick(activity, max - urls.size(), REQUEST_PICK);
    }

    private void remove(int position) {
        // Rejects -1 and stale positions, such as a second quick tap on a row that was already
        // removed.
        if (position < 0 || position >= urls.size()) {
            return;
        }
        urls.remove(position);
        adapter.notifyDataSetChanged();
        callback.onRemoved(new ArrayList<>(urls));
    }
}
