package lib.core.common.video;

import android.graphics.Bitmap;

/**
 * What is read from a local video file before publishing: its size in pixels, its duration and a
 * cover frame.
 */
public class VideoInfo {
    public int width;
    public int height;
    public long duration;
    /** Not written to JSON (a post draft travels as JSON). */
    public transient Bitmap cover;
}
