package d.util.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers: decode a base64 image, save a bitmap to a file. */
public class BitmapUtils {
    /** The image in base64 (a "data:image/...;base64," prefix is allowed), or null. */
    public static Bitmap decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Saves bitmap in the app's cache as name (plus the format's extension); its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, name + ext);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
