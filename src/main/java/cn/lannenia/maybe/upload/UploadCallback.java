package cn.lannenia.maybe.upload;

import cn.lannenia.rose.bean.UploadResult;

/**
 * The end of a file upload ({@link UploadHelper}): callers override either the
 * {@code onSuccess}/{@code onFailure} pair or the {@code onResult}/{@code onError} pair.
 */
public interface UploadCallback {
    default void onSuccess(UploadResult result) {
    }

    default void onFailure(Exception e) {
    }

    default void onResult(UploadResult result) {
    }

    default void onError(Exception e) {
    }
}
