package app.core.common.net.client;

/** Another name callers use for {@link ResponseType}. */
public class ResponseParser<T> extends ResponseType<T> {
    public ResponseParser(Class<T> type) {
        super(type);
    }

    public ResponseParser(Class<?> rawType, Class<?>... typeArguments) {
        super(rawType, typeArguments);
    }
}
