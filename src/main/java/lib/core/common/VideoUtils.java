package lib.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

import lib.core.common.video.VideoInfo;

/** Reads a local video's size, duration and first frame; the app's video cache folder. */
public final class VideoUtils {
    private VideoUtils() {
    }

    /** The video's info, or null when the file cannot be read as a video. */
    public static VideoInfo getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            VideoInfo info = new VideoInfo();
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Bitmap frame = retriever.getFrameAtTime(0);
            info.cover = frame;
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The folder (made when missing) where covers and other video files are kept. */
    public static String getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return dir.getPath();
    }
}
