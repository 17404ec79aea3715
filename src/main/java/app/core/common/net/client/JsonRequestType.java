package app.core.common.net.client;

/** Another name callers use for {@link ResponseType}. */
public class JsonRequestType<T> extends ResponseType<T> {
    public JsonRequestType(Class<T> type) {
        super(type);
    }

    public JsonRequestType(Class<?> rawType, Class<?>... typeArguments) {
        super(rawType, typeArguments);
    }
}
