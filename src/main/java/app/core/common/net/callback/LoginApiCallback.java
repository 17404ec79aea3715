package app.core.common.net.callback;

/** Another name callers use for {@link ResponseCallback}. */
public class LoginApiCallback<T> extends ResponseCallback<T> {
}
