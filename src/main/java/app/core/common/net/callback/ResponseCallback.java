package app.core.common.net.callback;

import app.core.common.net.error.ApiError;
import app.core.common.net.error.ApiException;

/**
 * Result of an API call, delivered on the main thread: onStart, then onSuccess(data) or the
 * error, then onComplete/onFinish. Callers name the error method in several ways; each default
 * passes the error on to the next name, so whichever one a caller overrides is reached.
 */
public class ResponseCallback<T> {
    public void onStart() {
    }

    public void onSuccess(T data) {
    }

    public void onError(ApiException e) {
        onError((ApiError) e);
    }

    public void onError(ApiError e) {
        if (e instanceof ApiException) {
            onFail((ApiException) e);
        } else {
            onFail(e);
        }
    }

    public void onFail(ApiException e) {
        onFail((ApiError) e);
    }

    public void onFail(ApiError e) {
        onFailed(e);
    }

    public void onFailed(ApiError e) {
        onFailure(e);
    }

    public void onFailure(ApiError e) {
    }

    /** Runs after success or error. */
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
    }
}
