package media.picker.config;

/** Tells MIME types apart. */
public final class MimeTypeHelper {
    private MimeTypeHelper() {
    }

    /** True for a video/* type; false for null. */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
