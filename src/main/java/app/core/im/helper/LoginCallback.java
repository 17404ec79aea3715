package app.core.im.helper;

/**
 * Result of an IM login.
 */
public interface LoginCallback {

    void onSuccess();

    void onFail();
}
