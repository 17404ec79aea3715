package app.core.rose.analytics;

import android.content.Context;

import app.core.common.toast.ToastUtil;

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

    public static ParamsBuilder newParams() {
        return builder();
    }

    public static ParamsBuilder create() {
        return builder();
    }

    public static AnalyticsParams get() {
        return INSTANCE;
    }

    /** The parameters of the page shown (as getPageParams). */
    public JSONObject build() {
        return getPageParams();
    }

    /** The parameters of the page shown (as getPageParams). */
    public JSONObject getParams() {
        return getPageParams();
    }

    /** An age as shown on cards ("25岁"); an unknown age (0 or less) is empty. */
    public static String formatAge(Context context, int age) {
        return age <= 0 ? "" : age + "岁";
    }

    /** A short tip about a charge or a state change, as a toast. */
    public static void showTip(Context context, String tip) {
        ToastUtil.show(context, tip);
    }

    /**
     * Payment models (the "model" argument of the gift and recharge panels): 1 live room, 2 single
     * chat, 5 VIP page, 6 single chat with a friend, 7 recharge page. "from" names the model.
     */
    public static String getFrom(int model) {
        switch (model) {
            case 1:
                return "live";
            case 2:
                return "chat";
            case 5:
                return "vip";
            case 6:
                return "friend_chat";
            case 7:
                return "recharge";
            default:
                return "";
        }
    }

    /** The statistics module of a model: 5 live room, 3 chat, 6 VIP, 7 recharge page, 0 unknown. */
    public static int getModule(int model) {
        return toBizType(model);
    }

    /** Business type of a model: 5 live room (recipient and source), 3 chat (relation), 6 VIP, 7 recharge. */
    public static int toBizType(int model) {
        switch (model) {
            case 1:
                return 5;
            case 2:
            case 6:
                return 3;
            case 5:
                return 6;
            case 7:
                return 7;
            default:
                return 0;
        }
    }

    /** The event id reported when a price is picked on the model's page; 0 (none) except on the VIP page. */
    public static int getEventId(int model) {
        return model == 5 ? -232 : 0;
    }

    /**
     * The "args" of a recharge opened from the gift panel of a model: the model's "from", and the
     * gift's target and source when there is one.
     */
    public static String buildRechargeParams(int model, cn.lannenia.rose.gift.PostBean postInfo) {
        ParamsBuilder builder = builder();
        builder.put("from", getFrom(model));
        if (postInfo != null) {
            builder.put("target_id", postInfo.targetId);
            builder.put("source", postInfo.source);
        }
        return builder.build().toString();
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

    /** The statistics arguments of the page shown (same as {@link #getPageParams()}). */
    public JSONObject getArgs() {
        return getPageParams();
    }
}
