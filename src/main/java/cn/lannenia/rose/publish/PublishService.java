/*
 * Publishes a post described by the PublishInfo JSON it is started with. It first uploads the
 * media through UploadManager; images go directly, while a video first has its cover bitmap saved
 * to a cache file by SaveCoverTask. The upload callbacks then build a PublishBody and POST it to
 * the publish endpoint. Progress goes out as local broadcasts with action "publish_action".
 * Statuses 3 and 4 end the service: 3 saves the payload as a draft and 4 clears it.
 */
package cn.lannenia.rose.publish;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.core.common.ColorUtil;
import lib.core.common.VideoUtils;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import lib.core.common.video.VideoInfo;
import app.core.main.api.ApiParams;
import app.core.main.api.ApiUrls;
import lib.core.feature.publish.DraftManager;
import lib.core.feature.publish.UploadManager;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.rose.bean.ImagesBean;
import cn.lannenia.rose.bean.PublishBody;
import cn.lannenia.rose.bean.PublishInfo;
import cn.lannenia.rose.db.UploadCache;

import java.io.File;
import java.util.List;
import java.util.Map;

/** @noinspection deprecation*/
public class PublishService extends Service {

    public UploadManager uploader;
    /**
     * Replaced on each start, and the upload callbacks read it when they fire, so they see the
     * most recently started request.
     */
    public PublishInfo info;
    public UploadManager.UploadCallback uploadCallback = new UploadManager.UploadCallback() {
        @Override
        public void onImagesUploaded(List<ImagesBean> list) {
            PublishBody body = new PublishBody();
            body.type = "IMAGE";
            body.content = info.content;
            body.images = list;
            submitPost(body);
        }

        @Override
        public void onVideoUploaded(UploadCache cache, String url) {
            PublishBody body = new PublishBody();
            body.type = "VIDEO";
            body.content = info.content;
            // Cover size comes from the upload cache entry, passed as url, height, width in that
            // order.
            body.video_cover = new ImagesBean(cache.getUrl(), cache.getH(), cache.getW());
            PublishBody.VideoBean videoBean = new PublishBody.VideoBean();
            videoBean.duration = info.videoInfo.duration;
            videoBean.height = info.videoInfo.height;
            // Size in bytes; File.length gives 0 if the file is gone.
            videoBean.size = new File(info.videoPath).length();
            videoBean.width = info.videoInfo.width;
            videoBean.url = url;
            body.video = videoBean;
            submitPost(body);
        }

        @Override
        public void onError(ApiError error) {
            broadcastStatus(3, error.getMessage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        uploader = new UploadManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset first, so a null intent or an unparsable extra leaves info null and the command
        // starts no upload.
        info = null;
        if (intent != null) {
            info = JsonUtil.fromJson(intent.getStringExtra("object"), PublishInfo.class);
        }
        if (info == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Status 1 is sent before any work begins.
        broadcastStatus(1, "");
        if (info.isVideo) {
            VideoInfo videoInfo = VideoUtils.getVideoInfo(info.videoPath);
            // A video that cannot be read, or has no cover, ends the job with status 3.
            if (videoInfo == null || videoInfo.cover == null) {
                broadcastStatus(3, "读取视频封面图失败");
                return super.onStartCommand(intent, flags, startId);
            }
            info.videoInfo = videoInfo;
            // Runs on the main thread once the cover is written; an empty path or a zero-byte file
            // counts as a failed save.
            SaveCoverTask saveCoverTask = new SaveCoverTask(cover -> {
                if (TextUtils.isEmpty(cover) || new File(cover).length() == 0) {
                    broadcastStatus(3, "视频封面图保存失败");
                    return;
                }
                uploader.uploadVideo(this, cover, info.videoPath, uploadCallback);
            });
            saveCoverTask.execute(videoInfo.cover);
        } else {
            uploader.uploadImages(this, info.imagePath, uploadCallback);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends the body as JSON with the common API headers to ApiUrls.PUBLISH; both outcomes end the
     * service through broadcastStatus.
     */
    public final void submitPost(PublishBody body) {
        Map<String, Object> headerMap = new ApiParams.Builder().build(this);
        String json = JsonUtil.toJson(body);
        HttpClient httpClient = HttpClient.getInstance();
        JsonRequestType typeRequest = new JsonRequestType(String.class);
        String url = ApiUrls.PUBLISH;
        httpClient.post(url, json, headerMap, typeRequest, new ApiCallback<String>() {
            @Override
            public void onError(ApiError error) {
                broadcastStatus(3, error.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                broadcastStatus(4, "发布成功，动态已发布到你的个人主页");
            }
        });
    }

    public final void broadcastStatus(int status, String message) {
        Intent intent = new Intent();
        intent.setAction("publish_action");
        intent.putExtra("status", status);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Every error path in this service uses status 3, and it saves info back as a draft
        // because PublishActivity cleared the draft before starting the upload.
        if (status == 3) {
            DraftManager.save(info);
            stopSelf();
        }
        if (status == 4) {
            DraftManager.clear();
            stopSelf();
        }
    }

    public static class SaveCoverTask extends AsyncTask<Bitmap, Void, String> {

        public CoverCallback callback;

        public SaveCoverTask(CoverCallback callback) {
            this.callback = callback;
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap is written, as a timestamp-named JPEG in the video cache
            // directory; an empty string tells the callback the save failed.
            String path = VideoUtils.getCacheDirectory(MainApplication.getInstance()) + "/" + System.currentTimeMillis() + ".jpg";
            boolean b = ColorUtil.saveBitmap(bitmaps[0], path);
            return b ? path : "";
        }

        @Override
        public void onPostExecute(String s) {
            if (callback != null) {
                callback.onCoverSaved(s);
            }
        }
    }

    public interface CoverCallback {
        void onCoverSaved(String path);
    }
}
