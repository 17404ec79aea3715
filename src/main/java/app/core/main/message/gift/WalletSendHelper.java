/*
 * Builds the wallet gift request from the scene, gift id, count, target uid and room id, then
 * posts it to GIFT_WALLET_SEND. The callback receives the WalletBean the server answers.
 */
package app.core.main.message.gift;

import android.app.Activity;

import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import cn.lannenia.rose.bean.WalletBean;

/** Sends a gift paid from the user's wallet; the server answers the wallet left (or refuses). */
public final class WalletSendHelper {
    /**
     * Only static methods are offered, so the constructor is private.
     */
    private WalletSendHelper() {
    }

    public static void sendGift(Activity activity, Object owner, String scene, long giftId, int count,
                                long targetUid, long roomId, ResponseCallback<WalletBean> callback) {
        // The parameter builder is given the activity as its context when it builds the map.
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("scene", scene)
                .put("gift_id", giftId)
                .put("count", count)
                .put("target_uid", targetUid)
                .put("room_id", roomId)
                .build(activity);
        // A LifecycleRequestHelper built from the activity runs the post with no extra headers,
        // and the answer is parsed as a WalletBean for the callback.
        new LifecycleRequestHelper(activity).request(ApiClient.getInstance().post(ApiPaths.GIFT_WALLET_SEND,
                params, null, new ResponseType<>(WalletBean.class)), callback);
    }
}
