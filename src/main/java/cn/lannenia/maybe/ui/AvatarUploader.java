/*
 * Wires a single-pick PhotoPicker to a crop-then-upload chain: the constructor registers upload as
 * the pick callback, the owning screen passes its onActivityResult through to the picker, and each
 * picked path goes through crop and then UploadHelper. The listener is read at every step, so it
 * can be set or replaced any time before a result arrives; while none is set, results are dropped.
 * setCircleCrop is read when crop runs, not when the picker opens.
 */
package cn.lannenia.maybe.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import cn.lannenia.maybe.upload.UploadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import lib.picker.PhotoPicker;

/**
 * Picks a picture from the gallery, crops its centre to the aspect ratio given (a circle when
 * {@link #setCircleCrop} is on) into the cache, uploads the crop and reports its url. The owning
 * screen forwards its onActivityResult.
 */
public class AvatarUploader {
    /** What becomes of a pick: the crop's path, then the upload's url or failure. */
    public interface OnUploadListener {
        void onUploadSuccess(String url);

        void onMultiUploadSuccess(List<String> list);

        void onCropped(String path);

        void onUploadFail(String message);
    }

    private final Activity activity;
    private final int aspectX;
    private final int aspectY;
    private final PhotoPicker picker;
    private boolean circleCrop;
    private OnUploadListener listener;

    public AvatarUploader(Activity activity, int aspectX, int aspectY) {
        this.activity = activity;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        picker = new PhotoPicker(activity);
        // One picture per pick, so upload always receives a single path.
        picker.setMaxCount(1);
        picker.setCropEnabled(true);
        picker.setOnPicSelectListener(this::upload);
    }

    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public void setListener(OnUploadListener listener) {
        this.listener = listener;
    }

    /** Opens the gallery. */
    public void showPicker() {
        picker.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops first; an unreadable picture ends with the read-failure message and no upload, while
     * onCropped lets the caller show the local crop before the upload answers.
     */
    private void upload(String path) {
        String cropped = crop(path);
        if (cropped == null) {
            if (listener != null) {
                listener.onUploadFail("图片读取失败");
            }
            return;
        }
        if (listener != null) {
            listener.onCropped(cropped);
        }
        UploadHelper.upload(activity, cropped, new UploadHelper.UploadCallback() {
            @Override
            public void onSuccess(String url, String coverUrl) {
                if (listener == null) {
                    return;
                }
                // A success answer without a url counts as a failure.
                if (TextUtils.isEmpty(url)) {
                    listener.onUploadFail("上传失败");
                } else {
                    listener.onUploadSuccess(url);
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onUploadFail(message);
                }
            }
        });
    }

    /** The centre of the picture at aspectX:aspectY (masked to a circle if asked) in the cache; null if unreadable. */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Compares the picture's ratio with aspectX:aspectY by cross-multiplying and trims the
        // relatively longer side; for example 1000x600 at 1:1 becomes 600x600, and 600x1000 at
        // 16:9 becomes 600x337 after integer division.
        if (width * aspectY > height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        // The offsets centre the window, for example (200, 0) for 1000x600 cut to 600x600;
        // Math.max(1, …) keeps each side positive when a very thin picture rounds one side down to
        // 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        if (circleCrop) {
            Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The oval fills the whole bitmap, so a non-square crop gives an ellipse; with SRC_IN
            // the picture is then kept only where the oval was drawn, leaving the corners
            // transparent.
            canvas.drawOval(0, 0, round.getWidth(), round.getHeight(), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = round;
        }
        // PNG for the circle keeps the transparent corners, which JPEG cannot store; the timestamp
        // gives each crop its own file in the cache.
        File out = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + (circleCrop ? ".png" : ".jpg"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            cropped.compress(circleCrop ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            // A write failure returns null, which upload reports the same way as an unreadable
            // picture.
            return null;
        }
        return out.getPath();
    }
}
