/*
 * Runs uploads one at a time through callbacks. For images, nextImage calls itself from each
 * success to start the next file. For a video, the cover upload's success starts the video upload.
 * The first error goes to the callback and ends the chain, so no later file is tried.
 */
package lib.core.feature.publish;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.error.ApiException;
import base.common.app.api.upload.UploadApi;
import cn.lannenia.rose.bean.ImagesBean;
import cn.lannenia.rose.db.UploadCache;

/** Uploads a post's files through the upload API: its pictures in order, or a video and its cover. */
public class UploadManager {
    /** Told the uploaded files, or the first failure. */
    public interface UploadCallback {
        void onImagesUploaded(List<ImagesBean> images);

        void onVideoUploaded(UploadCache cover, String videoUrl);

        void onError(ApiError error);
    }

    public void uploadImages(Context context, List<String> paths, UploadCallback callback) {
        // Works on a copy of the paths, so changes to the caller's list during the uploads cannot
        // shift the indexes. A null list counts as no pictures.
        List<String> todo = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        nextImage(context, todo, new ArrayList<>(), callback);
    }

    private void nextImage(Context context, List<String> todo, List<ImagesBean> done, UploadCallback callback) {
        // The number of finished uploads is the index of the next path. With an empty list the
        // callback gets an empty result at once, and no request is made.
        if (done.size() == todo.size()) {
            callback.onImagesUploaded(done);
            return;
        }
        UploadApi.upload(context, todo.get(done.size()), new ResponseCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache data) {
                // Results keep the order of the paths. Each ImagesBean is built from url, height,
                // width in that order.
                done.add(new ImagesBean(data.getUrl(), data.getH(), data.getW()));
                nextImage(context, todo, done, callback);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }

    /** The cover first, then the video file. */
    public void uploadVideo(Context context, String coverPath, String videoPath, UploadCallback callback) {
        UploadApi.upload(context, coverPath, new ResponseCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache cover) {
                UploadApi.upload(context, videoPath, new ResponseCallback<UploadCache>() {
                    @Override
                    public void onSuccess(UploadCache video) {
                        // The cover's whole UploadCache is passed on, but only the url of the
                        // video.
                        callback.onVideoUploaded(cover, video.getUrl());
                    }

                    @Override
                    public void onError(ApiException e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }
}
