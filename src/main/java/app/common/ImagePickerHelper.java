package app.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.core.common.ImageCallback;
import app.core.common.PreferenceUtils;
import app.core.common.TaskExecutor;

/**
 * Picks images (system picker), takes a photo (system camera; its file path is kept under the
 * preference "take_photo" for the result), and shrinks images to a JPEG of at most 1280 px before
 * they are sent.
 */
public final class ImagePickerHelper {
    public static final String KEY_TAKE_PHOTO = "take_photo";
    private static final int MAX_SIDE = 1280;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImagePickerHelper() {
    }

    /** Opens the system image picker; the result comes back to fragment with requestCode. */
    public static void pickImages(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Opens the system image picker from an activity; the result comes back with requestCode. */
    public static void pickImage(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as {@link #takePhoto}. */
    public static void openCamera(Activity activity, int requestCode) {
        takePhoto(activity, requestCode);
    }

    /** Opens the camera writing to a new file in the cache; its path goes to "take_photo". */
    public static void takePhoto(Activity activity, int requestCode) {
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        PreferenceUtils.putString(KEY_TAKE_PHOTO, file.getPath());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shrinks each image; the callback gets each result file on the main thread. */
    public static void compressImages(Activity activity, List<String> paths, ImageCallback<File> callback) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            compressImage(activity, new File(path), callback);
        }
    }

    /** Shrinks one image; onSuccess(file) on the main thread, or onFail when it is no image. */
    public static void compressImage(Activity activity, File source, ImageCallback<File> callback) {
        TaskExecutor.getInstance().execute(() -> {
            File result = compress(activity, source);
            MAIN.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail();
                }
            });
        });
    }

    private static File compress(Activity activity, File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(activity.getCacheDir(), "compressed_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return null;
        }
        return out;
    }
}
