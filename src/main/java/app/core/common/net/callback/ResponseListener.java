package app.core.common.net.callback;

/** Another name callers use for {@link ResponseCallback}. */
public class ResponseListener<T> extends ResponseCallback<T> {
}
