package app.core.main.api;

/** Another name callers use for {@link ApiRequest.RequestParamsBuilder}. */
public class CommonParamsBuilder extends ApiRequest.RequestParamsBuilder {
    /** The same builder under the nested name some callers use. */
    public static class Builder extends ApiRequest.RequestParamsBuilder {
    }
}
