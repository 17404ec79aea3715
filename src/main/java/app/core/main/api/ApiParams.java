/*
 * Three empty subclasses that add nothing, so each name builds the same parameter map as
 * ApiRequest's builder.
 */
package app.core.main.api;

/** Other names callers use for {@link ApiRequest.RequestParamsBuilder}. */
public class ApiParams {
    public static class Builder extends ApiRequest.RequestParamsBuilder {
    }

    public static class CommonParamsBuilder extends ApiRequest.RequestParamsBuilder {
    }

    public static class RequestParamsBuilder extends ApiRequest.RequestParamsBuilder {
    }
}
