package lib.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.core.common.AppContext;

/**
 * Picks a picture from the device's gallery (the system picker) and reports its file path. Up to
 * {@link #setMaxCount} pictures; cropping is left to the picker app.
 */
public class PhotoPicker {
    /** Told the path of the picture picked. */
    public interface OnPicSelectListener {
        void onPicSelected(String picPath);
    }

    public static final int REQUEST_PICK = 0x5051;

    private final Activity activity;
    private int maxCount = 1;
    private boolean cropEnabled;
    private OnPicSelectListener listener;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    /** Opens the gallery. */
    public void show() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /** The gallery's answer: the picked picture's path goes to the listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(activity.getContentResolver(), data.getData());
        if (path != null && listener != null) {
            listener.onPicSelected(path);
        }
    }

    /** The file paths of the pictures a picker's result holds (one or several); one without a file is left out. */
    public static java.util.List<String> obtainResult(Intent data) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                paths.add(pathOf(resolver, data.getClipData().getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(pathOf(resolver, data.getData()));
        }
        paths.removeAll(java.util.Collections.singleton(null));
        return paths;
    }

    private static String pathOf(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The paths a picker's result Intent carries (same as {@link #obtainResult}). */
    public static java.util.List<String> getSelectedPaths(Intent data) {
        return obtainResult(data);
    }

    // ---- grid form: the picked photos in a RecyclerView, each uploaded as it is added ----

    /** The request code the grid form opens the gallery with (the fragment's onActivityResult). */
    public static final int REQUEST_GRID_PICK = 100;

    private androidx.fragment.app.Fragment fragment;
    private androidx.recyclerview.widget.RecyclerView list;
    private core.app.feature.api.upload.ImageUploadCallback uploadCallback;
    /** Uploaded photos' urls, in the order added. */
    private final java.util.List<String> urls = new java.util.ArrayList<>();
    /** The local files of those photos, shown in the grid. */
    private final java.util.List<String> shown = new java.util.ArrayList<>();
    private final java.util.List<String> failed = new java.util.ArrayList<>();
    private int uploading;

    /**
     * A grid of up to maxCount photos in list, ending with an "add" cell that opens the gallery
     * from fragment (its onActivityResult hands the paths to {@link #addPhotos}).
     */
    public PhotoPicker(androidx.fragment.app.Fragment fragment, androidx.recyclerview.widget.RecyclerView list,
                       boolean cropEnabled, int maxCount, core.app.feature.api.upload.ImageUploadCallback callback) {
        this.activity = fragment.requireActivity();
        this.fragment = fragment;
        this.list = list;
        this.cropEnabled = cropEnabled;
        this.maxCount = maxCount;
        this.uploadCallback = callback;
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(activity, Math.max(1, maxCount)));
        list.setAdapter(new GridAdapter());
    }

    /** Whether an upload of added photos is still running. */
    public boolean isUploading() {
        return uploading > 0;
    }

    /** The urls of the photos uploaded so far. */
    public java.util.Collection<String> getPhotoPaths() {
        return new java.util.ArrayList<>(urls);
    }

    /** Uploads the picked photos (up to the maximum); the callback hears the outcome. */
    public void addPhotos(java.util.List<String> paths) {
        java.util.List<String> todo = new java.util.ArrayList<>();
        for (String path : paths) {
            if (urls.size() + uploading + todo.size() < maxCount) {
                todo.add(path);
            }
        }
        if (todo.isEmpty()) {
            return;
        }
        uploading += todo.size();
        uploadCallback.onStart();
        for (final String path : todo) {
            base.common.app.api.upload.UploadApi.upload(activity, path,
                    new app.core.common.net.callback.ResponseCallback<cn.lannenia.rose.db.UploadCache>() {
                @Override
                public void onSuccess(cn.lannenia.rose.db.UploadCache data) {
                    if (data == null || android.text.TextUtils.isEmpty(data.getUrl())) {
                        failed.add(path);
                    } else {
                        urls.add(data.getUrl());
                        shown.add(path);
                    }
                    uploaded();
                }

                @Override
                public void onError(app.core.common.net.error.ApiException e) {
                    failed.add(path);
                    uploaded();
                }
            });
        }
    }

    /** One upload ended: after the last one, success or the failed paths, then the end. */
    private void uploaded() {
        if (--uploading > 0) {
            return;
        }
        list.getAdapter().notifyDataSetChanged();
        if (failed.isEmpty()) {
            uploadCallback.onUploadSuccess(getPhotoPaths());
        } else {
            uploadCallback.onUploadFailed(new java.util.ArrayList<>(failed));
            failed.clear();
        }
        uploadCallback.onUploadFinish();
    }

    /** One square cell per uploaded photo (tap removes it), then the "add" cell while room is left. */
    private class GridAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<
            androidx.recyclerview.widget.RecyclerView.ViewHolder> {
        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(
                android.view.ViewGroup parent, int viewType) {
            android.widget.ImageView view = new android.widget.ImageView(parent.getContext());
            int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, maxCount) : 200;
            view.setLayoutParams(new android.view.ViewGroup.LayoutParams(size, size));
            view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            return new androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            android.widget.ImageView view = (android.widget.ImageView) holder.itemView;
            if (position < urls.size()) {
                view.setImageBitmap(android.graphics.BitmapFactory.decodeFile(shown.get(position)));
                view.setOnClickListener(v -> {
                    urls.remove(holder.getAdapterPosition());
                    shown.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                });
            } else {
                view.setImageResource(android.R.drawable.ic_input_add);
                view.setOnClickListener(v -> fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1), REQUEST_GRID_PICK));
            }
        }

        @Override
        public int getItemCount() {
            return urls.size() < maxCount ? urls.size() + 1 : urls.size();
        }
    }
}
