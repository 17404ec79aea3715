package app.core.common;

/**
 * Result of an image or other background job: onSuccess with the result, or one failure call.
 * The failure names the callers override all lead to one another, so a job calls {@link #onFail()}
 * and reaches whichever one its caller overrode.
 */
public interface ImageCallback<T> {
    void onSuccess(T result);

    default void onFail() {
        onFailed();
    }

    default void onFailed() {
        onFailure();
    }

    default void onFailure() {
        onError();
    }

    default void onError() {
    }

    /** The user backed out (e.g. left a picker) before there was a result. */
    default void onCancel() {
    }
}
