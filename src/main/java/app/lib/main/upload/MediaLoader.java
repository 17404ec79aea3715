/*
 * Uploads the local file at path through UploadApi and reduces the returned cache record to its
 * URL in a MediaLoadResult, passing any failure on unchanged.
 */
package app.lib.main.upload;

import android.app.Activity;
import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import base.common.app.api.upload.UploadApi;
import cn.lannenia.rose.db.UploadCache;

/** Uploads one local picture or video file to the backend (through {@link UploadApi}). */
public final class MediaLoader {
    private MediaLoader() {
    }

    public static void upload(Context context, String path, MediaLoadCallback callback) {
        // The context must be an Activity, since the cast throws otherwise.
        UploadApi.upload((Activity) context, path, new ResponseCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache data) {
                // Null data reaches the callback as a null result, so onSuccess must accept null.
                callback.onSuccess(data == null ? null : new MediaLoadResult(data.getUrl()));
            }

            @Override
            public void onFailure(ApiError e) {
                callback.onFailure(e);
            }
        });
    }
}
