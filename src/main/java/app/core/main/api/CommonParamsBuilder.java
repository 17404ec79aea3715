package app.core.main.api;

/** Another name callers use for {@link ApiRequest.RequestParamsBuilder}. */
public class CommonParamsBuilder extends ApiRequest.RequestParamsBuilder {
}
