// Stand-in replacing the NetEase IM SDK: callback folding success, failure and exception into onResult.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(ResponseCode.RES_SUCCESS, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    /** An exception carries code 1000 (local failure). */
    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
