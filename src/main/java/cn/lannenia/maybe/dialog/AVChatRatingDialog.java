/*
 * Converts the untyped rating info to a Gson tree, so missing or odd fields fall back to defaults
 * instead of failing. Each option becomes a TextView row whose click posts a rating and dismisses
 * the dialog. onClose is tied to dismissal, so it runs once however the dialog closes.
 */
package cn.lannenia.maybe.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.JsonObjectBuilder;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * After a call: asks the user to rate it. The server's rating info gives the title and the options;
 * the chosen option is sent to the server, and closing the dialog runs the screen's callback.
 */
public class AVChatRatingDialog extends BaseDialog {
    public static final String RATE_CALL = "/api/call/rating";

    public AVChatRatingDialog(Activity activity) {
        super(activity);
        // Only one button is left: confirm, relabelled as close. onConfirmClick does nothing, so
        // the base dialog's auto-dismiss is what closes it.
        setCancelShown(false);
        setConfirmText("关闭");
    }

    /** ratingInfo: the server's rating info ({title, options: [..]}). */
    public void showRating(Object ratingInfo, String videoFlag, boolean isVideo, long targetUid, Function0<Unit> onClose) {
        JsonElement tree = JsonUtil.getInstance().toJsonTree(ratingInfo);
        // A tree that is not an object gives an empty object, so no title is set and no options
        // are listed.
        JsonObject info = tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
        if (info.has("title") && !info.get("title").isJsonNull()) {
            setTitleText(info.get("title").getAsString());
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        JsonArray options = info.has("options") && info.get("options").isJsonArray()
                ? info.getAsJsonArray("options") : new JsonArray();
        for (JsonElement option : options) {
            // String, number and boolean options show as their text; an object, array or null
            // option shows its JSON text, and that same text is sent as the rating.
            String text = option.isJsonPrimitive() ? option.getAsString() : option.toString();
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setOnClickListener(v -> {
                JsonObjectBuilder body = JsonObjectBuilder.create();
                body.put("video_flag", videoFlag);
                body.put("target_uid", targetUid);
                body.put("media", isVideo ? "VIDEO" : "AUDIO");
                body.put("rating", text);
                // The reply is not awaited: dismiss follows at once, whatever the outcome of the
                // request.
                ApiClient.getInstance().post(RATE_CALL, body.build().toString(),
                        new ApiRequest.RequestParamsBuilder().build(getContext()), new ResponseType<>(Object.class),
                        new ResponseCallback<Object>());
                dismiss();
            });
            list.addView(item);
        }
        setCustomView(list);
        // Set on every showRating call, replacing any earlier listener.
        setOnDismissListener(dialog -> onClose.invoke());
        showDialog();
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
