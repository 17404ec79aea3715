package lib.core.app.gift;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.core.rose.analytics.AnalyticsParams;

import cn.core.feature.event.WalletInfoEvent;
import cn.core.feature.gift.OnGiftSendListener;
import cn.lannenia.rose.bean.WalletBean;
import cn.lannenia.rose.gift.GiftToUserBean;
import cn.lannenia.rose.gift.PostBean;
import cn.lannenia.rose.money.charge.RechargeDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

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
    /** The backend's refusal when the sender's roses do not cover the gift. */
    public static final int ROSE_NOT_ENOUGH = 4060;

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

    /**
     * Sends num of giftId (price roses each) to the post's recipient (toUser, or giftToUser in a chat;
     * its giftCount holds the uid). The backend pays it from the sender's roses; on success the
     * balance it answers is kept and listener hears of it, a refusal is shown (too few roses open the
     * recharge dialog). view stays disabled while the request runs; owner bounds it.
     */
    public static void send(final Context context, final View view, final PostBean post, final int model, long giftId,
                            int price, final int num, Object owner, final OnGiftSendListener listener) {
        GiftToUserBean to = post == null ? null : post.toUser != null ? post.toUser : post.giftToUser;
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("gift_id", giftId).put("num", num).put("to_uid", to == null ? 0L : to.giftCount)
                .put("type", post == null ? "" : post.type).put("target_id", post == null ? "" : post.targetId)
                .put("model", model).build(context);
        if (view != null) {
            view.setEnabled(false);
        }
        LifecycleRequestHelper.request(owner, ApiClient.getInstance().post(ApiUrls.GIFT_SEND, params, null,
                new ResponseType<>(WalletBean.class)), new ResponseCallback<WalletBean>() {
                    @Override
                    public void onSuccess(WalletBean data) {
                        if (data != null) {
                            AccountUtils.setRoseCount(data.rose);
                        }
                        EventBus.getDefault().post(new WalletInfoEvent());
                        if (listener != null) {
                            listener.onGiftSent(num);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ToastUtil.show(context, error == null ? "" : error.getMessage());
                        if (error != null && error.getCode() == ROSE_NOT_ENOUGH && context instanceof FragmentActivity) {
                            RechargeDialog.show(((FragmentActivity) context).getSupportFragmentManager(), model,
                                    AnalyticsParams.buildRechargeParams(model, post));
                        }
                        if (listener instanceof GiftCallback) {
                            ((GiftCallback) listener).onResult(error == null ? -1 : error.getCode());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (view != null) {
                            view.setEnabled(true);
                        }
                    }
                });
    }
}
