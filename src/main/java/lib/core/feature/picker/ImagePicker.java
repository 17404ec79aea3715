package lib.core.feature.picker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lib.picker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiException;
import base.common.app.api.upload.UploadApi;
import cn.lannenia.rose.db.UploadCache;
import media.picker.config.MimeTypeHelper;

/**
 * Picks images or a video from the device's gallery (the system picker; its result is read by
 * PhotoPicker.obtainResult). The picked files go to the {@link OnPicSelectListener}; a
 * {@link ImagePickerListener} also gets the first picked image uploaded (its url). A video longer
 * than the maximum set is refused with its message. Cropping and compressing are left to the
 * picker app; their settings are kept.
 */
public class ImagePicker {
    public static final int REQUEST_PICK = 0x5052;

    /** Told the paths of the files picked. */
    public interface OnPicSelectListener {
        void onPicSelected(List<String> items);
    }

    /** Told each step of a pick and of the upload of the picked image. */
    public interface ImagePickerListener {
        default void onPathSelected(String path) {
        }

        default void onImagesSelected(List<String> paths) {
        }

        default void onUploadStart(String path) {
        }

        default void onImageSelected(String url) {
        }

        default void onImageError(String path) {
        }

        default void onCancelled(String message) {
        }
    }

    private final Activity activity;
    private int maxCount = 1;
    private boolean enableCrop;
    private int aspectX;
    private int aspectY;
    private int videoMaxSecond;
    private String videoTooLongMessage;
    private int minimumCompressSize;
    private OnPicSelectListener onPicSelectListener;
    private ImagePickerListener listener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** maxCount files at most, cropped to aspectX:aspectY when crop is on. */
    public ImagePicker(Activity activity, int maxCount, boolean enableCrop, int aspectX, int aspectY) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.enableCrop = enableCrop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setVideoMaxSecond(int seconds, String tooLongMessage) {
        this.videoMaxSecond = seconds;
        this.videoTooLongMessage = tooLongMessage;
    }

    public void setMinimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
    }

    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.onPicSelectListener = listener;
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    /** Images or one video, up to max files. */
    public void pickMedia(Activity from, int max, int min) {
        maxCount = Math.max(min, max);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        from.startActivityForResult(intent, REQUEST_PICK);
    }

    public void pickImages(int max) {
        maxCount = max;
        pick();
    }

    /** Opens the gallery for images, up to the current maximum. */
    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void open() {
        pick();
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<String> picked = resultCode == Activity.RESULT_OK && data != null ? PhotoPicker.obtainResult(data) : null;
        if (picked == null || picked.isEmpty()) {
            if (listener != null) {
                listener.onCancelled(null);
            }
            return;
        }
        List<String> paths = new ArrayList<>();
        for (String path : picked) {
            if (paths.size() >= maxCount) {
                break;
            }
            if (isTooLong(path)) {
                Toast.makeText(activity, videoTooLongMessage, Toast.LENGTH_SHORT).show();
                continue;
            }
            paths.add(path);
        }
        if (paths.isEmpty()) {
            return;
        }
        if (onPicSelectListener != null) {
            onPicSelectListener.onPicSelected(paths);
        }
        if (listener != null) {
            for (String path : paths) {
                listener.onPathSelected(path);
            }
            listener.onImagesSelected(paths);
            upload(paths.get(0));
        }
    }

    private void upload(final String path) {
        listener.onUploadStart(path);
        final ImagePickerListener target = listener;
        UploadApi.upload(activity, path, new ResponseCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache data) {
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    target.onImageError(path);
                } else {
                    target.onImageSelected(data.getUrl());
                }
            }

            @Override
            public void onError(ApiException e) {
                target.onImageError(path);
            }
        });
    }

    /** A video (by its metadata) longer than the maximum set. */
    private boolean isTooLong(String path) {
        if (videoMaxSecond <= 0 || !MimeTypeHelper.isVideo(MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)))) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null && Long.parseLong(ms) > videoMaxSecond * 1000L;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
