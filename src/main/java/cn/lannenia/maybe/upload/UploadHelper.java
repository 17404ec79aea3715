/*
 * Reads a local file into a JSON body holding its name and its base64 bytes on the io scheduler,
 * posts that body to UPLOAD_FILE with the common parameters as headers, and hands the UploadResult
 * to a callback. The string-callback form adapts to the interface form and passes on only the url,
 * with a null cover url. Each answer is delivered to both method pairs of the interface, so a
 * caller overrides whichever pair it uses.
 */
package cn.lannenia.maybe.upload;

import android.content.Context;
import android.util.Base64;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiException;
import app.core.main.api.CommonParams;

import cn.lannenia.rose.bean.UploadResult;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a local file (picture, video, voice recording) to the backend: its bytes, base64, in a
 * JSON body; the answer is the url it now lives at.
 */
public final class UploadHelper {
    public static final String UPLOAD_FILE = "/api/upload/file";

    /** The edit screen's form: the url (and a video's cover url) or a message. */
    public interface UploadCallback {
        void onSuccess(String url, String coverUrl);

        void onFail(String message);
    }

    private UploadHelper() {
    }

    public static void upload(Context context, String path, UploadCallback callback) {
        upload(context, path, new cn.lannenia.maybe.upload.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(result == null ? null : result.url, null);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFail(e.getMessage());
            }
        });
    }

    public static void upload(Context context, String path, cn.lannenia.maybe.upload.UploadCallback callback) {
        Map<String, Object> headers = new CommonParams.CommonParamsBuilder().build(context);
        ApiClient client = ApiClient.getInstance();
        // fromCallable defers reading the file until subscription, and subscribeOn moves that read
        // off the caller's thread; a read or JSON error ends the stream in error before any
        // request is made.
        Flowable<UploadResult> request = Flowable.fromCallable(() -> body(path))
                .subscribeOn(Schedulers.io())
                .flatMap(body -> client.request(UPLOAD_FILE, body, headers, new ResponseType<>(UploadResult.class)));
        client.subscribe(request, new ResponseCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult data) {
                // Both pairs are called, one after the other; a caller that overrides both pairs
                // sees each answer twice.
                callback.onSuccess(data);
                callback.onResult(data);
            }

            @Override
            public void onError(ApiException e) {
                callback.onFailure(e);
                callback.onError(e);
            }
        });
    }

    private static String body(String path) throws IOException, JSONException {
        // Because this runs inside fromCallable, a null path fails through the stream's error path
        // rather than throwing on the caller's thread.
        if (path == null) {
            throw new ApiException(-1, "文件不存在", null);
        }
        File file = new File(path);
        JSONObject o = new JSONObject();
        o.put("name", file.getName());
        // NO_WRAP keeps the base64 free of line breaks inside the JSON string; the whole file is
        // held in memory, first as bytes and then as text.
        o.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        return o.toString();
    }
}
