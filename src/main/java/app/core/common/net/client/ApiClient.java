/*
 * Sends HTTP requests to the app's backend, or to any full URL, and turns each into a cold
 * Flowable. call wraps fetch, which builds the URL, sends the request through HttpURLConnection,
 * reads the body and unwraps the server's envelope; each subscription repeats that work on an IO
 * thread. The many public names are thin forms that fix the method, where params go, and whether
 * error data or the whole envelope is parsed. subscribe attaches any of these streams to a
 * ResponseCallback, calling onStart, then onSuccess or onError, then onComplete. The base URL is
 * shared static state, read each time a request runs.
 */
package app.core.common.net.client;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiRequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The app's HTTP client. Each request is a Flowable that runs on an IO thread and emits the
 * "data" of the server's envelope {"code": 0, "msg": "...", "data": ...} parsed into the given
 * type (no item when data is null); a code other than 0 fails it with an ApiException. Without a
 * type ({@link #getText}) it emits the body as it comes.
 * subscribe/execute deliver the result to a callback on the main thread.
 * <p>
 * Paths are joined to the base URL, a setting: system property {@code app.api.base_url}, or
 * {@link #setBaseUrl}; by default this machine (loopback). Full URLs are used as given.
 * Without a body, the map is sent as query (GET) or form (POST) parameters; with a body (JSON),
 * the map is sent as headers.
 */
public class ApiClient {
    /**
     * One shared client; getInstance and instance both return it, and it holds no per-request
     * state.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    private static final Gson GSON = new Gson();
    /**
     * Volatile because setBaseUrl may run on the main thread while fetch reads it on an IO thread.
     * fetch reads it when a subscription starts, not when the Flowable is built, so a change also
     * reaches streams built earlier.
     */
    private static volatile String baseUrl = defaultBaseUrl();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiClient instance() {
        return INSTANCE;
    }

    public static String defaultBaseUrl() {
        // The initializer above reads this once, when the class loads; later changes to the system
        // property need setBaseUrl to take effect.
        return System.getProperty("app.api.base_url", "http://127.0.0.1:8080");
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    // ---- requests that return the stream ----

    public <T> Flowable<T> request(String path, Map<String, ?> params, ResponseType<T> type) {
        // POST with no body, so fetch sends params as a form-encoded body.
        return call("POST", path, params, null, null, type, null, false);
    }

    public <T> Flowable<T> request(String path, ApiRequest.RequestParamsBuilder params, ResponseType<T> type) {
        return request(path, params.build(), type);
    }

    public <T> Flowable<T> request(String path, String body, Map<String, ?> headers, ResponseType<T> type) {
        // POST whose body is sent as JSON; params are null, so the map only supplies request
        // headers.
        return call("POST", path, null, body, headers, type, null, false);
    }

    public <T> Flowable<T> send(String path, Map<String, ?> params, ResponseType<T> type) {
        return request(path, params, type);
    }

    public <T> Flowable<T> buildRequest(String path, Map<String, ?> params, ResponseType<T> type) {
        return request(path, params, type);
    }

    public <T> Flowable<T> get(String path, Map<String, ?> params, ResponseType<T> type) {
        return call("GET", path, params, null, null, type, null, false);
    }

    /** GET of a URL outside the app's backend: its body as it comes (no envelope). */
    public Flowable<String> getText(String url, Map<String, ?> params) {
        // With a null type, fetch returns the body text before any envelope parsing. An error
        // status whose body starts with "{" is also returned as text rather than failing.
        return call("GET", url, params, null, null, null, null, false);
    }

    public <T> Flowable<T> getRequest(String path, Map<String, ?> params, ResponseType<T> type) {
        return get(path, params, type);
    }

    public <T> Flowable<T> createRequest(String path, Map<String, ?> params, ResponseType<T> type) {
        return get(path, params, type);
    }

    public <T> Flowable<T> getWrapper(String path, Map<String, ?> params, Class<T> type) {
        return get(path, params, new ResponseType<>(type));
    }

    /** GET whose result is the whole envelope parsed into the type (an ApiResult). */
    public <T> Flowable<T> getResultRequest(String path, Map<String, ?> params, ResponseType<T> type) {
        // With wholeEnvelope set, a code of 0 parses the whole envelope into type; any other code
        // still fails with an ApiException.
        return call("GET", path, params, null, null, type, null, true);
    }

    public <T> Flowable<T> post(String path, Map<String, ?> params, Map<String, ?> headers, ResponseType<T> type) {
        return call("POST", path, params, null, headers, type, null, false);
    }

    /** POST of form parameters; a refusal's data (code != 0) is parsed into {@code errorType}. */
    public <T> Flowable<T> submit(String path, Map<String, ?> params, ResponseType<T> type, ResponseType<?> errorType) {
        // On success this behaves like request(path, params, type); errorType only matters when
        // the code is not 0.
        return call("POST", path, params, null, null, type, errorType, false);
    }

    public <T> Flowable<T> postForm(String path, Map<String, ?> params, Map<String, ?> headers, ResponseType<T> type) {
        return post(path, params, headers, type);
    }

    public <T> Flowable<T> post(String path, String body, Map<String, ?> headers, ResponseType<T> type) {
        return request(path, body, headers, type);
    }

    public <T> Flowable<T> postJson(String path, String body, Map<String, ?> headers, ResponseType<T> type) {
        return request(path, body, headers, type);
    }

    public <T> Flowable<T> buildPost(String path, String body, Map<String, ?> headers, ResponseType<T> type) {
        return request(path, body, headers, type);
    }

    public <T> Flowable<T> postRequest(String path, String body, Map<String, ?> headers, ResponseType<T> type) {
        return request(path, body, headers, type);
    }

    // ---- requests delivered straight to a callback ----

    public <T> void request(String path, Map<String, ?> params, ResponseType<T> type, ResponseCallback<T> callback) {
        subscribe(request(path, params, type), callback);
    }

    public <T> void request(String path, String body, Map<String, ?> headers, ResponseType<T> type,
                            ResponseCallback<T> callback) {
        subscribe(request(path, body, headers, type), callback);
    }

    public <T> void get(String path, Map<String, ?> params, ResponseType<T> type, ResponseCallback<T> callback) {
        subscribe(get(path, params, type), callback);
    }

    public <T> void post(String path, String body, Map<String, ?> headers, ResponseType<T> type,
                         ResponseCallback<T> callback) {
        subscribe(request(path, body, headers, type), callback);
    }

    public <T> void enqueue(String path, String body, Map<String, ?> headers, ResponseType<T> type,
                            ResponseCallback<T> callback) {
        subscribe(request(path, body, headers, type), callback);
    }

    /**
     * GET of a path template ("%s") filled with {@code arg}; an error's data is parsed into
     * {@code errorType}.
     */
    public <T> void execute(String pathFormat, String arg, Map<String, ?> params, ResponseType<T> type,
                            ResponseType<?> errorType, ResponseCallback<T> callback) {
        // For example "/user/%s" with arg "42" gives "/user/42", which is then joined to the base
        // URL.
        subscribe(call("GET", String.format(pathFormat, arg), params, null, null, type, errorType, false), callback);
    }

    // ---- delivery ----

    /** Runs the stream and hands its result to the callback on the main thread; null callback: result dropped. */
    @SuppressWarnings("unchecked")
    public void subscribe(Flowable<?> flowable, ResponseCallback<?> callback) {
        // A null callback gets a new ResponseCallback, so the calls below never meet null.
        final ResponseCallback<Object> cb = callback == null ? new ResponseCallback<>() : (ResponseCallback<Object>) callback;
        // A one-element array, because the lambdas can only capture effectively final locals. It
        // records whether an item arrived, so completion without one can still report
        // onSuccess(null).
        final boolean[] received = {false};
        // Runs on the caller's thread, before the subscription starts; the later callbacks run on
        // the main thread.
        cb.onStart();
        ((Flowable<Object>) flowable).observeOn(AndroidSchedulers.mainThread()).subscribe(
                data -> {
                    received[0] = true;
                    cb.onSuccess(data);
                },
                error -> {
                    // The error path also ends with onComplete, so onComplete closes every
                    // request, whether it succeeds or fails.
                    cb.onError(ApiException.of(error));
                    cb.onComplete();
                },
                () -> {
                    // call emits no item when the envelope's data is null, so this is where such a
                    // success is reported, as null.
                    if (!received[0]) {
                        cb.onSuccess(null);
                    }
                    cb.onComplete();
                });
    }

    public void execute(Flowable<?> flowable, ResponseCallback<?> callback) {
        subscribe(flowable, callback);
    }

    public void request(Flowable<?> flowable, ResponseCallback<?> callback) {
        subscribe(flowable, callback);
    }

    // ---- HTTP ----

    private <T> Flowable<T> call(String method, String path, Map<String, ?> params, String body,
                                 Map<String, ?> headers, ResponseType<T> type, ResponseType<?> errorType,
                                 boolean wholeEnvelope) {
        // Each subscriber triggers a new HTTP request; nothing is cached or shared between
        // subscriptions.
        return Flowable.<T>create(emitter -> {
            T result;
            try {
                result = fetch(method, path, params, body, headers, type, errorType, wholeEnvelope);
            } catch (RuntimeException e) {
                // the subscriber may be gone (its screen closed): then the error is dropped
                emitter.tryOnError(e);
                return;
            }
            // A null result (null data) completes the stream without an item, because RxJava
            // forbids emitting null.
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    private <T> T fetch(String method, String path, Map<String, ?> params, String body, Map<String, ?> headers,
                        ResponseType<T> type, ResponseType<?> errorType, boolean wholeEnvelope) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : baseUrl + path;
        // Null params encode as an empty string, so nothing is appended to the URL and a form POST
        // sends an empty body.
        String form = encode(params == null ? Collections.<String, Object>emptyMap() : params);
        // Params go into the query for GET, and for POST when a JSON body takes the body's place;
        // a form POST sends them in the body instead.
        if (!form.isEmpty() && (method.equals("GET") || body != null)) {
            // Picks the separator: "/a" gives "/a?b=2", "/a?x=1" gives "/a?x=1&b=2", and "/a?" or
            // "/a?x=1&" add the form with no separator.
            url += (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + form;
        }
        String text;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds. A timeout is an IOException, so it surfaces as an
            // ApiException with code -1.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            // Headers with null values are skipped; other values are sent as their String.valueOf
            // text.
            if (headers != null) {
                for (Map.Entry<String, ?> e : headers.entrySet()) {
                    if (e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            if (method.equals("POST")) {
                // Without a JSON body the form text is written, even when it is empty.
                byte[] out = (body != null ? body : form).getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type given in the
                // headers map.
                conn.setRequestProperty("Content-Type", body != null
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(out);
                }
            }
            // This call sends the request and waits for the status; connection failures surface
            // here or at getOutputStream.
            int status = conn.getResponseCode();
            // getErrorStream can return null when there is no error body; the next line reads that
            // case as an empty string.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            text = in == null ? "" : read(in);
            // A non-JSON error body fails with the HTTP status as its code, for example 502 with
            // "HTTP 502". A JSON error body goes on to the envelope checks, so the server's own
            // code and msg are reported.
            if (status >= 400 && !text.trim().startsWith("{")) {
                throw new ApiException(status, "HTTP " + status, null);
            }
            if (type == null) {
                return (T) text;
            }
        } catch (IOException e) {
            // Every I/O failure gets code -1; a null message becomes the text "null".
            throw new ApiException(-1, String.valueOf(e.getMessage()), null);
        }
        try {
            // A body that is not JSON, or a JSON value that is not an object, throws here, and the
            // catch below turns it into code -2.
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            // A missing code counts as -2 and so fails. For example {"data":1} throws
            // ApiException(-2, null, null).
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : -2;
            JsonElement data = envelope.get("data");
            if (code != 0) {
                // Reads "msg" first and falls back to "message".
                JsonElement msg = envelope.has("msg") ? envelope.get("msg") : envelope.get("message");
                // The error data is parsed only when the caller gave errorType and data is
                // present; otherwise getData is null.
                Object errorData = errorType == null || data == null || data.isJsonNull()
                        ? null : GSON.fromJson(data, errorType.getType());
                throw new ApiException(code, msg == null || msg.isJsonNull() ? null : msg.getAsString(), errorData);
            }
            if (wholeEnvelope) {
                return GSON.fromJson(envelope, type.getType());
            }
            if (data == null || data.isJsonNull()) {
                return null;
            }
            // String results take primitives as their plain text, so 5 gives "5" and "abc" gives
            // abc without quotes; objects and arrays give their JSON text.
            if (type.getRawType() == String.class) {
                return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            return GSON.fromJson(data, type.getType());
        } catch (ApiException e) {
            throw e;
        } catch (RuntimeException e) {
            // Also catches Gson failures when data does not fit type.
            throw new ApiException(-2, "bad response: " + e.getMessage(), null);
        }
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are dropped along with their keys.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding: {"q":"a b","n":2} gives "q=a+b&n=2", in the map's
                // iteration order.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so the UnsupportedEncodingException (an IOException)
            // caught here is not expected in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        // The try-with-resources closes the response stream on every path.
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // loop ends only at the end.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
