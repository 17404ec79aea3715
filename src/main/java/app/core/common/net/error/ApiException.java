package app.core.common.net.error;

/** The name some callers use for {@link ApiError}; every error the client reports is one. */
public class ApiException extends ApiError {
    public ApiException(int code, String message, Object data) {
        super(code, message, data);
    }

    /** Any failure of a request stream as an ApiException. */
    public static ApiException of(Throwable t) {
        if (t instanceof ApiException) {
            return (ApiException) t;
        }
        if (t instanceof ApiError) {
            ApiError e = (ApiError) t;
            return new ApiException(e.getCode(), e.getMessage(), e.getData());
        }
        return new ApiException(-1, String.valueOf(t.getMessage()), null);
    }
}
