package app.core.common.net.error;

/**
 * A failed API call: the server's error envelope (code, message, optional data) or a local
 * failure (network -1, unreadable answer -2).
 */
public class ApiError extends RuntimeException {
    private final int code;
    private final Object data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** The error's data, parsed when the caller gave a type for it, else null. */
    public Object getData() {
        return data;
    }
}
