package app.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.common.ImageCallback;

/**
 * Fetches images into the app's cache directory on a background thread, so a later screen (e.g.
 * the launch ad on the next start) finds them there.
 */
public final class ImageLoader {
    static final String CACHE_DIR = "image_cache";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Downloads url into the cache (unless already there) and decodes it; callback (may be null)
     * gets the Bitmap, or onFail, on the main thread.
     */
    public static void preload(Context ctx, String url, ImageCallback<Bitmap> callback) {
        if (ctx == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        File file = cacheFile(ctx, url);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (!file.exists()) {
                    download(url, file);
                }
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    file.delete();
                }
            } catch (IOException e) {
                file.delete();
            }
            if (callback != null) {
                Bitmap result = bitmap;
                MAIN.post(() -> {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail();
                    }
                });
            }
        });
    }

    /** Where url is (or will be) kept in the cache. */
    public static File cacheFile(Context ctx, String url) {
        File dir = new File(ctx.getCacheDir(), CACHE_DIR);
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Downloads url into file (on the calling thread). */
    public static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(15_000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        } finally {
            conn.disconnect();
        }
    }
}
