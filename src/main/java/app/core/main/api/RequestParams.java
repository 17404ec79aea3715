package app.core.main.api;

/** Another name callers use for {@link ApiRequest.RequestParamsBuilder}. */
public class RequestParams {
    public static class Builder extends ApiRequest.RequestParamsBuilder {
    }

    public static class CommonParamsBuilder extends ApiRequest.RequestParamsBuilder {
    }
}
