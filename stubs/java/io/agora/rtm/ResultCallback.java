// Plain stand-in for Agora RTM 1.x's ResultCallback (io.agora.rtm, not served).
package io.agora.rtm;

/** The outcome of one RTM request. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
