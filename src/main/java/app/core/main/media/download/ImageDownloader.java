package app.core.main.media.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.core.common.image.ImageLoader;

/** Fetches an image into the image cache on the calling thread (not the main thread). */
public class ImageDownloader {
    /** The cached file of url, downloaded first when it is not there yet. */
    public static File download(Context context, String url) throws IOException {
        File file = ImageLoader.cacheFile(context, url);
        if (!file.exists()) {
            ImageLoader.download(url, file);
        }
        return file;
    }
}
