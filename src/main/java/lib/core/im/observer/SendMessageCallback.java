package lib.core.im.observer;

/** The result of sending a message. */
public interface SendMessageCallback {
    void onSuccess();

    void onFailure();
}
