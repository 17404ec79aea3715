package app.core.rose.analytics;

import core.app.common.ParamsBuilder;

import org.json.JSONObject;

/** Statistics parameters of the rose pages: a builder, and the parameters of the page shown. */
public class AnalyticsParams {
    private static final AnalyticsParams INSTANCE = new AnalyticsParams();
    private volatile String page = "";

    public static AnalyticsParams getInstance() {
        return INSTANCE;
    }

    public static ParamsBuilder builder() {
        return ParamsBuilder.create();
    }

    public static ParamsBuilder newBuilder() {
        return builder();
    }

    public void setPage(String page) {
        this.page = page;
    }

    /** {"page": the page shown}. */
    public JSONObject getPageParams() {
        return ParamsBuilder.create().put("page", page).build();
    }

    /** The parameters every report of the page carries: {@link #getPageParams()}. */
    public JSONObject getExtras() {
        return getPageParams();
    }
}
