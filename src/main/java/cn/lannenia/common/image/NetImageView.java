package cn.lannenia.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.common.ImageCallback;
import app.core.common.UrlHelper;
import app.core.common.image.ImageLoader;

/**
 * The app's network image view. A source is an http(s) url, a path relative to the image host
 * ({@link UrlHelper#getImageHost()}), a local file path (or file:// url, or File), a Uri or a
 * resource id. The placeholder shows while the image loads and stays when the load fails; a view
 * given a new source drops the result of the one before (recycled list cells).
 */
public class NetImageView extends ETImageView {
    private static final ExecutorService LOCAL = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Locked images are drawn from a copy this many times smaller, which blurs them. */
    private static final int LOCK_FACTOR = 16;

    /** Counts the loads started here; only the latest one may set its result. */
    private int request;

    /** Told on the main thread whether the image arrived. Each name leads to its other name. */
    public interface LoadListener {
        default void onLoaded() {
            onLoadSuccess();
        }

        default void onFailed() {
            onLoadFailed();
        }

        default void onLoadSuccess() {
        }

        default void onLoadFailed() {
        }
    }

    /** The same listener under the name the main screen uses. */
    public interface ImageLoadListener extends LoadListener {
    }

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void load(Object src) {
        start(src, 0, 0, false, null);
    }

    /** placeholder: a drawable or color resource, 0 for none (the view is cleared instead). */
    public void load(Object src, int placeholder) {
        start(src, placeholder, 0, false, null);
    }

    /** A user's avatar, with {@code placeholder} while it loads. */
    public void loadAvatar(Object src, int placeholder) {
        load(src, placeholder);
    }

    public void loadImage(Object src) {
        load(src, 0);
    }

    public void loadImage(Object src, int placeholder) {
        load(src, placeholder);
    }

    /** size: the longest side, in pixels, the image is scaled down to (0 keeps it whole). */
    public void loadImage(Object src, int placeholder, int size) {
        start(src, placeholder, size, false, null);
    }

    public void loadImage(Object src, int placeholder, LoadListener listener) {
        start(src, placeholder, 0, false, listener);
    }

    public void loadWithCallback(Object src, int placeholder, LoadListener listener) {
        start(src, placeholder, 0, false, listener);
    }

    /** Loads src; {@code fallback} shows while it loads and when it cannot be loaded. */
    public void loadWithFallback(Object src, int fallback) {
        load(src, fallback);
    }

    public void loadWithPlaceholder(Object src, int placeholder) {
        load(src, placeholder);
    }

    public void loadImageWithPlaceholder(Object src, int placeholder) {
        load(src, placeholder);
    }

    public void loadSource(Object src, int placeholder) {
        load(src, placeholder);
    }

    public void loadUrl(Object src) {
        load(src, 0);
    }

    /** Stops the image's animation (an animated image: GIF, WebP). */
    public void stop() {
        if (getDrawable() instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) getDrawable()).stop();
        }
    }

    public void setImageUrl(String url) {
        load(url, 0);
    }

    public void setImageUrl(String url, int placeholder) {
        load(url, placeholder);
    }

    public void displayImage(String url, int placeholder) {
        load(url, placeholder);
    }

    public void loadAvatar(String url) {
        load(url, 0);
    }

    public void loadAvatar(String url, int placeholder) {
        load(url, placeholder);
    }

    public void loadUnlocked(String url, int placeholder) {
        load(url, placeholder);
    }

    /** Shows the image blurred (content the viewer has not unlocked). */
    public void loadLocked(String url, int placeholder) {
        start(url, placeholder, 0, true, null);
    }

    public void loadCircle(String url, int placeholder) {
        setDisplayMode(2);
        load(url, placeholder);
    }

    /** Rounded rectangle with corners of radius px. */
    public void loadRoundImage(String url, int radius, int placeholder) {
        setDisplayMode(3);
        setImageRoundedPixel(radius);
        load(url, placeholder);
    }

    public void loadCropImage(String url, int placeholder) {
        setScaleType(ScaleType.CENTER_CROP);
        load(url, placeholder);
    }

    /** Shows the first frame of the local video at path. */
    public void loadVideoFrame(String path, int placeholder) {
        int id = begin(placeholder);
        runLocal(id, () -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return retriever.getFrameAtTime(0);
            } finally {
                retriever.release();
            }
        }, 0, false, null);
    }

    /** Drops any load under way and empties the view. */
    public void clearImage() {
        request++;
        setImageDrawable(null);
    }

    private int begin(int placeholder) {
        if (placeholder != 0) {
            setImageResource(placeholder);
        } else {
            setImageDrawable(null);
        }
        return ++request;
    }

    private void start(Object src, int placeholder, int size, boolean locked, LoadListener listener) {
        int id = begin(placeholder);
        if (src instanceof Integer) {
            setImageResource((Integer) src);
            deliver(id, getImageBitmap(), 0, false, listener);
            return;
        }
        if (src instanceof Uri && !"file".equals(((Uri) src).getScheme())) {
            setImageURI((Uri) src);
            deliver(id, getImageBitmap(), 0, false, listener);
            return;
        }
        String path = src instanceof File ? ((File) src).getPath() : src == null ? "" : src.toString();
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        if (path.isEmpty()) {
            deliver(id, null, 0, false, listener);
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            fetch(id, path, size, locked, listener);
        } else if (new File(path).isFile()) {
            String file = path;
            runLocal(id, () -> BitmapFactory.decodeFile(file), size, locked, listener);
        } else {
            fetch(id, joinHost(path), size, locked, listener);
        }
    }

    /** path joined to the image host with one slash between them. */
    static String joinHost(String path) {
        String host = UrlHelper.getImageHost();
        if (host.isEmpty()) {
            return path;
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) {
            return host + path.substring(1);
        }
        return hostSlash || pathSlash ? host + path : host + "/" + path;
    }

    private void fetch(int id, String url, int size, boolean locked, LoadListener listener) {
        ImageLoader.preload(getContext(), url, new ImageCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                deliver(id, result, size, locked, listener);
            }

            @Override
            public void onFail() {
                deliver(id, null, size, locked, listener);
            }
        });
    }

    private void runLocal(int id, Callable<Bitmap> job, int size, boolean locked, LoadListener listener) {
        LOCAL.execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = job.call();
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            MAIN.post(() -> deliver(id, result, size, locked, listener));
        });
    }

    /** On the main thread: sets the result of load id unless a later load has started. */
    private void deliver(int id, Bitmap bitmap, int size, boolean locked, LoadListener listener) {
        if (id != request) {
            return;
        }
        if (bitmap == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        if (size > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > size) {
            float scale = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (locked) {
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / LOCK_FACTOR),
                    Math.max(1, bitmap.getHeight() / LOCK_FACTOR), true);
            bitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        setImageBitmap(bitmap);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /** An animated picture (a guard's frame): shown as its still image, with the placeholder until it loads. */
    public void loadAnimated(Object src, int placeholder) {
        load(src, placeholder);
    }
}
