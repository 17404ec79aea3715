/*
 * Fetches the gift config and, once it arrives, builds a dialog listing each normal gift as a text
 * row; tapping a row closes the dialog and sends that gift to the target user. The request is tied
 * to owner through LifecycleRequestHelper, and owner is passed again to GiftSender, so both calls
 * are bound to the same screen. A failure of either call shows up as a toast with the error's
 * message.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.bean.GiftCellBean;
import cn.lannenia.rose.bean.GiftConfigBean;
import lib.core.app.gift.GiftSender;

/**
 * The gift panel of a call: the gifts of the gift config, one tap sends one to the other user.
 */
public class AudioVideoSwitcher {
    public final Activity activity;
    public final Object owner;

    /** owner: the screen whose lifecycle bounds the requests. */
    public AudioVideoSwitcher(Activity activity, Object owner) {
        this.activity = activity;
        this.owner = owner;
    }

    /** type: where the gift is sent from (AUDIO_VIDEO); tip: a line shown above the gifts. */
    public void showGiftPanel(String type, long targetUid, boolean isVideo, String tip) {
        // Each call makes a new request and, on success, a new panel; nothing is cached between
        // calls.
        LifecycleRequestHelper.request(owner, ApiClient.getInstance().get(ApiUrls.GIFT_CONFIG,
                new ApiRequest.RequestParamsBuilder().build(activity), new ResponseType<>(GiftConfigBean.class)),
                new ResponseCallback<GiftConfigBean>() {
                    @Override
                    public void onSuccess(GiftConfigBean config) {
                        GiftPanel panel = new GiftPanel(activity);
                        if (!TextUtils.isEmpty(tip)) {
                            panel.setTitleText(tip);
                        }
                        LinearLayout list = new LinearLayout(activity);
                        list.setOrientation(LinearLayout.VERTICAL);
                        // A null config or a null normal list still shows the panel, just with an
                        // empty list.
                        if (config != null && config.normal != null) {
                            for (GiftCellBean gift : config.normal) {
                                TextView item = new TextView(activity);
                                // A row reads name, two spaces, price; for example, a gift named
                                // Rose priced 10 shows as "Rose  10".
                                item.setText(gift.name + "  " + gift.price);
                                item.setOnClickListener(v -> {
                                    // The panel closes before the send starts, so the result is
                                    // reported by toast rather than inside the panel.
                                    panel.dismiss();
                                    // Sends exactly one of the tapped gift to targetUid, with the
                                    // source type given to showGiftPanel; only failures are
                                    // handled.
                                    GiftSender.sendGift(activity, owner, type, gift.id, 1, targetUid, 0L,
                                            new ResponseCallback<Object>() {
                                                @Override
                                                public void onFail(ApiError error) {
                                                    ToastUtil.show(activity, error.getMessage());
                                                }
                                            });
                                });
                                list.addView(item);
                            }
                        }
                        panel.setCustomView(list);
                        panel.showDialog();
                    }

                    @Override
                    public void onFail(ApiError error) {
                        ToastUtil.show(activity, error.getMessage());
                    }
                });
    }

    /** The dialog holding the gift list. */
    public static class GiftPanel extends BaseDialog {
        public GiftPanel(Activity activity) {
            super(activity);
            // The confirm button carries a fixed label and the cancel button is hidden, so the
            // panel has a single button.
            setConfirmText("关闭");
            setCancelShown(false);
        }

        @Override
        protected void onConfirmClick() {
        }

        @Override
        protected void onCancelClick() {
        }
    }
}
