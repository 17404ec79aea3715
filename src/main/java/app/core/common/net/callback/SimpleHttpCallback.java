package app.core.common.net.callback;

/** Another name callers use for {@link ResponseCallback}. */
public class SimpleHttpCallback<T> extends ResponseCallback<T> {
}
