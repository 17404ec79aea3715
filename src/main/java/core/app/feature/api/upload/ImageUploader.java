/*
 * Uploads images in order, one request at a time: next uploads the path at position urls.size()
 * and, on success, adds the returned url and calls itself again from the reply. The run completes
 * when there are as many urls as paths, and fails when a request errors or returns no url. The
 * uploading flag makes upload a no-op until one of those endings clears it.
 */
package core.app.feature.api.upload;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiException;
import base.common.app.api.upload.UploadApi;
import cn.lannenia.rose.db.UploadCache;

/**
 * Uploads local images one after the other through the upload API and tells the callback the
 * urls they got. The first failure stops the run.
 */
public class ImageUploader {
    private final Activity activity;
    private final ImageUploadCallback callback;
    private final List<String> paths = new ArrayList<>();
    private boolean uploading;

    public ImageUploader(Activity activity, ImageUploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public ImageUploader setImagePaths(Collection<String> imagePaths) {
        paths.clear();
        if (imagePaths != null) {
            paths.addAll(imagePaths);
        }
        return this;
    }

    /** Starts the run over the paths set; does nothing while one runs or with no paths. */
    public void upload() {
        if (uploading || paths.isEmpty()) {
            return;
        }
        uploading = true;
        callback.onStart();
        // Works on a copy, so setImagePaths during a run cannot change the list being walked.
        next(new ArrayList<>(paths), new ArrayList<>());
    }

    private void next(final List<String> todo, final List<String> urls) {
        // With 3 paths, the run ends once the third url is added; that count also picks the next
        // path to send.
        if (urls.size() == todo.size()) {
            uploading = false;
            callback.onComplete(urls);
            callback.onUploadSuccess(urls);
            callback.onUploadFinish();
            return;
        }
        UploadApi.upload(activity, todo.get(urls.size()), new ResponseCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache data) {
                // A reply with no url counts as a failure, like a network error.
                if (data == null || data.getUrl() == null) {
                    fail(todo);
                    return;
                }
                urls.add(data.getUrl());
                // A copy, so a callback keeping the list does not see later urls appear in it.
                callback.onProgress(new ArrayList<>(urls));
                next(todo, urls);
            }

            @Override
            public void onError(ApiException e) {
                fail(todo);
            }
        });
    }

    private void fail(List<String> todo) {
        uploading = false;
        callback.onError();
        // Reports the run's full path list, not only the path that failed.
        callback.onUploadFailed(todo);
        callback.onFailed();
        callback.onUploadFinish();
    }
}
