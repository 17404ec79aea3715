/*
 * Handles the result of the wallet send request. Both outcomes re-enable the send button and
 * report the same event with the shared params builder, setting send_result to "1" on success or
 * "0" on failure. On success it shows a toast, advances the activity's gift index, stores the
 * returned diamond value and rebinds the chat info captured at construction. On failure the toast
 * depends on the error.
 */
package app.chat.attachment.action;

import android.view.View;

import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.config.AppConfig;
import app.chat.dialog.GiftDialogs;

import cn.lannenia.rose.bean.WalletBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;

public class WalletSendCallback extends ResponseCallback<WalletBean> {

    public final SingleChatExActivity activity;
    public final View sendButton;
    public final JsonObjectBuilder params;

    public final ChatInfo chatInfo;

    public WalletSendCallback(SingleChatExActivity activity, View sendButton, JsonObjectBuilder params, ChatInfo chatInfo) {
        this.activity = activity;
        this.sendButton = sendButton;
        this.params = params;
        this.chatInfo = chatInfo;
    }

    @Override
    public void onSuccess(WalletBean bean) {
        sendButton.setEnabled(true);
        params.put("send_result", "1");
        EventReporter.reportEvent(activity.context, -1176L, 5, params.build().toString());
        ToastUtil.show(activity.context, R.string.offer_success);
        SingleChatExActivity.nextGiftIndex(activity);
        // A null bean only skips the diamond update; the chat info is still rebound afterwards.
        if (bean != null) {
            AppConfig.updateDiamond(bean.diamond);
        }
        SingleChatExActivity.bindChatInfo(activity, chatInfo);
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        sendButton.setEnabled(true);
        params.put("send_result", "0");
        EventReporter.reportEvent(activity.context, -1176L, 5, params.build().toString());
        // A null error gets the generic offer_failed toast. Code 6600 shows coin_is_not_enough and
        // opens the gift dialog on the activity's host fragment manager. Any other code shows the
        // server's message.
        if (error == null) {
            ToastUtil.show(activity.context, R.string.offer_failed);
        } else if (error.getCode() == 6600) {
            ToastUtil.show(activity.context, R.string.coin_is_not_enough);
            GiftDialogs.Companion.show(activity.getHostFragmentManager());
        } else {
            ToastUtil.show(activity.context, error.getMessage());
        }
    }
}
