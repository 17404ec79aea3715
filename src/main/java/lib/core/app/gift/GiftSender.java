package lib.core.app.gift;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

/**
 * Sends a gift to a user through the backend, which charges the sender's balance; the answer goes
 * to the callback (a failure when the balance does not cover it).
 */
public class GiftSender {
    public static final String GIFT_SEND = "/api/gift/send";

    /**
     * type: where it is sent from (e.g. VIDEO_ONE_KEY); sourceId: the room or post it belongs to, 0
     * for none. owner: the screen whose lifecycle bounds the request.
     */
    public static void sendGift(Context context, Object owner, String type, long giftId, int num, long targetUid,
                                long sourceId, ResponseCallback<?> callback) {
        JsonObjectBuilder body = JsonObjectBuilder.create();
        body.put("type", type);
        body.put("gift_id", giftId);
        body.put("num", num);
        body.put("target_uid", targetUid);
        body.put("source_id", sourceId);
        LifecycleRequestHelper.request(owner,
                ApiClient.getInstance().postJson(GIFT_SEND, body.build().toString(),
                        new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(Object.class)),
                callback);
    }
}
