package core.app.feature.api.upload;

import java.util.Collection;

/**
 * Told how an upload of images goes (start, progress, the uploaded urls or the failure, the end)
 * and, for an image list, which images were added or removed. Screens override the steps they
 * need.
 */
public interface ImageUploadCallback {
    default void onStart() {
    }

    /** The urls uploaded so far. */
    default void onProgress(Collection<String> urls) {
    }

    /** All images uploaded: their urls in order. */
    default void onComplete(Collection<String> urls) {
    }

    default void onUploadSuccess(Collection<String> urls) {
    }

    default void onError() {
    }

    /** The local paths that were being uploaded when one failed. */
    default void onUploadFailed(Collection<String> paths) {
    }

    default void onFailed() {
    }

    default void onUploadFinish() {
    }

    /** An image list now holds these urls after images were added. */
    default void onSelected(Collection<String> urls) {
    }

    /** An image list now holds these urls after one was removed. */
    default void onRemoved(Collection<String> urls) {
    }
}
