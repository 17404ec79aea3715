package app.core.common.net.client;

/** Another name callers use for {@link ApiClient}. */
public class HttpClient extends ApiClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }
}
