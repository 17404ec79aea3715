/*
 * Uploads an image file and hands the server's answer, parsed as an UploadCache, to the callback.
 * Headers are built first on the calling thread. When the request is subscribed, the file is read
 * and turned into a JSON body on an io thread. That body goes to UPLOAD_IMAGE through ApiClient,
 * which also runs the subscription against the callback.
 */
package base.common.app.api.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiException;
import app.core.main.api.CommonParams;

import cn.lannenia.rose.db.UploadCache;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads an image file to the backend (its bytes, base64, in a JSON body) and answers where it
 * now lives ({@link UploadCache}: url, width, height).
 */
public class UploadApi {
    public static final String UPLOAD_IMAGE = "/rose/api/upload/image";

    public static void upload(Context activity, String path, ResponseCallback<UploadCache> callback) {
        // The headers are built once, at call time, from the given context.
        Map<String, Object> headers = new CommonParams.CommonParamsBuilder().build(activity);
        ApiClient client = ApiClient.getInstance();
        // fromCallable waits until subscription to read the file, and subscribeOn(io) keeps the
        // read and the encoding off the calling thread. A failure in body() ends the Flowable with
        // an error; upload itself does not throw it.
        Flowable<UploadCache> request = Flowable.fromCallable(() -> body(path))
                .subscribeOn(Schedulers.io())
                .flatMap(body -> client.request(UPLOAD_IMAGE, body, headers, new ResponseType<>(UploadCache.class)));
        client.subscribe(request, callback);
    }

    private static String body(String path) throws IOException, JSONException {
        if (path == null) {
            // A null path fails with code -1 before any file access.
            throw new ApiException(-1, "图片不存在", null);
        }
        File file = new File(path);
        // The whole file is read into memory, and a missing or unreadable file throws IOException
        // here.
        byte[] bytes = Files.readAllBytes(file.toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the width and height without building a bitmap. When decoding
        // fails, BitmapFactory sets both to -1, and Math.max sends 0 instead.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        JSONObject o = new JSONObject();
        o.put("name", file.getName());
        o.put("w", Math.max(0, bounds.outWidth));
        o.put("h", Math.max(0, bounds.outHeight));
        // NO_WRAP produces one line of base64 with no newlines.
        o.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        return o.toString();
    }
}
