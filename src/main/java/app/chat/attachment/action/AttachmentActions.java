/*
 * Runs the special attachment actions of a one-to-one chat: CP express sending and replies,
 * question options and ending, and showing shared trade goods. Most methods first pull the command
 * attachment out of the message with CommandAttachmentUtil.getCommand and return quietly when it
 * is not the expected type. They then fire a request through chatService or tradeApi, and the
 * callback reports back through the shared SingleChatView. Question ending hands its callback to
 * QuestionEndCallback, which keeps this object so the request can be retried.
 */
package app.chat.attachment.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.chat.dialog.GiftDialogs;
import app.chat.dialog.TradeGoodsDialog;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.config.AppConfig;
import app.trade.api.TradeApi;

import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.CpExpressAttach;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.custom.command.TradeGoodsShareAttachment;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.maybe.bean.QuestionOptionBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import cn.lannenia.rose.R;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Collections;
import java.util.List;


/**
 * 私聊 消息 特殊附件交互
 */
public class AttachmentActions {

    /**
     * Sends every chat, CP express and question request made here; tradeApi is used only for the
     * goods detail lookup.
     */
    public SingleChatRequest chatService;
    public SingleChatView view;
    public TradeApi tradeApi;

    /**
     * Both request objects are tied to the lifecycle provider c here, so every method can be
     * called right after construction.
     */
    public AttachmentActions(SingleChatView v, LifecycleProvider<?> c) {
        view = v;
        chatService = new SingleChatRequest(c);
        tradeApi = new TradeApi(c);
    }

    /**
     * 聊天信息
     */
    public void loadChatInfo(Context activity, final long toUid, String recommend_id, String recommend_mid) {
        chatService.requestChatInfo(activity, toUid, recommend_id, recommend_mid, new ResponseCallback<ChatInfo>() {

            @Override
            public void onSuccess(ChatInfo response) {
                // The second argument of showChat is always false on this path; on failure the
                // view is not told and only the base handling runs.
                view.showChat(response, false);
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
            }

        });
    }

    public void loadIntimacy(Context activity, final long toUid) {
        chatService.requestIntimacyCheck(activity, toUid, new ResponseCallback<IntimacyCheckBean>() {
            @Override
            public void onSuccess(IntimacyCheckBean response) {
                // A failed check only gets the base ResponseCallback handling; the view is not
                // notified.
                view.showIntimacyCheck(response);
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
            }
        });
    }

    /**
     * 加载历史会话
     */
    public void loadMessages(Context activity, final long toUid, long timestamp) {
        // The timestamp is passed unchanged to requestStrangerHistory.
        chatService.requestStrangerHistory(activity, toUid, timestamp, new ResponseCallback<BasePageBean<ChatItem>>() {

            @Override
            public void onSuccess(BasePageBean<ChatItem> data) {
                List<ChatItem> content = data.content;
                // Reverses the page in place before the view sees it, so server order [a, b, c] is
                // shown as [c, b, a]; a null or empty page skips this but is still passed on.
                if (content != null && !content.isEmpty()) {
                    Collections.reverse(content);
                }
                view.showHistory(data);
            }

            @Override
            public void onFail(ApiError err) {
                // A failure hands null to showHistory, so the view must cope with a null page;
                // unlike the other callbacks, super.onFail is not called here.
                view.showHistory(null);
            }
        });
    }

    /**
     * CP快递 消息
     */
    public void submitCpExpress(final AppCompatActivity activity, final BaseChatMessage message, final long toUid, String intimacy_login_token) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(message);
        // A message whose attachment is not a CpExpressAttach makes no request.
        if (!(bean instanceof CpExpressAttach)) return;

        long recordId = ((CpExpressAttach) bean).getCp_record_id();
        chatService.requestCpExpress(activity, recordId, toUid, intimacy_login_token, new ResponseCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                // A successful send removes the express message from the list.
                view.removeItem(message);
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
                // Code 6001 removes the message just as success does, and 6600 opens the gift
                // dialog; a toast follows in every failure case, using the server_error string
                // when err is null.
                if (err != null && err.getCode() == 6001) {
                    view.removeItem(message);
                } else if (err != null && err.getCode() == 6600) {
                    GiftDialogs.Companion.show(activity.getSupportFragmentManager());
                }
                ToastUtil.show(activity, err != null ? err.getMessage() : activity.getString(R.string.server_error));
            }
        });
    }

    /**
     * CP快递 消息
     * 接受
     * 拒绝
     */
    public void respondCpExpress(final Context activity, final BaseChatMessage message, final String operateType) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(message);
        if (!(bean instanceof CpExpressAttach)) return;

        long recordId = ((CpExpressAttach) bean).getCp_record_id();
        chatService.operateCpStatus(activity, recordId, operateType, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Maps "REFUSE" to "EXPRESS_REFUSED" and "ACCEPT" to "EXPRESS_ACCEPTED"; any other
                // operateType still reaches the view, with an empty reason.
                String operateId = TextUtils.equals(operateType, "REFUSE") ?
                        "EXPRESS_REFUSED" : TextUtils.equals(operateType, "ACCEPT") ? "EXPRESS_ACCEPTED" : "";
                view.showItemWithReason(message, operateId);
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
                // Codes 6002 and 6003 still set the item to refused or accepted, so the bubble
                // shows that final state even though this request failed.
                if (err != null && err.getCode() == 6002) {
                    view.showItemWithReason(message, "EXPRESS_REFUSED");
                } else if (err != null && err.getCode() == 6003) {
                    view.showItemWithReason(message, "EXPRESS_ACCEPTED");
                }
                ToastUtil.show(activity, err != null ? err.getMessage() : activity.getString(R.string.server_error));
            }
        });
    }

    /**
     * 提问 结束交流
     */
    public void handleQuestionEnd(final AppCompatActivity activity, final long toUid, int endType, View lastBubble, BaseChatMessage message) {
        // The callback keeps this object and every argument, so a confirmed retry can reissue the
        // same call with the same bubble and message.
        chatService.requestRestart(activity, toUid, endType, new QuestionEndCallback(this, activity, toUid, lastBubble, message));
    }

    /**
     * 选择
     */
    public void chooseQuestionOption(final AppCompatActivity activity, long toUid, final BaseChatMessage message) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(message);
        // Only a QuestionAttachment can be answered; any other attachment makes no request.
        if (!(bean instanceof QuestionAttachment)) return;

        final QuestionAttachment questionAttachment = (QuestionAttachment) bean;
        // The question id is sent as a string, with the option id the user clicked.
        chatService.requestQuestionOption(activity, String.valueOf(questionAttachment.getQuestion_id()),
                questionAttachment.getClickedOptionId(), toUid, new ResponseCallback<QuestionOptionBean>() {

            @Override
            public void onSuccess(QuestionOptionBean response) {
                // A null response leaves the item unchanged.
                if (response == null) return;

                // A non-positive option id from the server falls back to the clicked one: if
                // option 3 is clicked and the server returns 0, option 3 is stored.
                if (response.option_id <= 0) {
                    response.option_id = questionAttachment.getClickedOptionId();
                }

                // Records the chosen option with the current user's avatar from AppConfig, then
                // redraws the item; clearView runs only when isSendTipMsg is true.
                questionAttachment.setLocalOption(new QuestionAttachment.LocalOptionBean(response.option_id, AppConfig.getAvatarUrl()));
                view.updateItem(message);
                if (response.isSendTipMsg()) {
                    view.clearView();
                }
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
                if (err != null && err.getCode() == 6600) {
                    GiftDialogs.Companion.show(activity.getSupportFragmentManager());
                } else if (err != null && err.getCode() >= 2000 && err.getCode() <= 2002) {
                    if (err.getData() instanceof QuestionOptionBean) {
                        questionAttachment.setLocalOption(new QuestionAttachment.LocalOptionBean(((QuestionOptionBean) err.getData()).option_id, AppConfig.getAvatarUrl()));
                    } else {
                        questionAttachment.setLocalOption(new QuestionAttachment.LocalOptionBean(-1, ""));
                    }
                    view.updateItem(message);
                }
                ToastUtil.show(activity, err != null ? err.getMessage() : activity.getString(R.string.server_error));
            }
        });
    }


    /**
     * 加载分享的交易商品并展示
     */
    public void sendTradeGoods(final Context context, BaseChatMessage message) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(message);
        if (!(bean instanceof TradeGoodsShareAttachment)) return;

        TradeGoodsShareAttachment attachment = (TradeGoodsShareAttachment) bean;
        // A null or non-positive trade id makes no request.
        if (attachment.getTradeId() == null || attachment.getTradeId() <= 0)
            return;

        tradeApi.getGoodsDetail(attachment.getTradeId(), new ResponseCallback<TradeGoodsBean>() {
            @Override
            public void onSuccess(TradeGoodsBean data) {
                // The dialog is built on the caller's context and shown with the SINGLE_CHAT scene
                // name and an empty third argument.
                TradeGoodsDialog dialog = new TradeGoodsDialog(context);
                dialog.show(data, TradeApi.ChatScene.SINGLE_CHAT.name(), "");
            }

            @Override
            public void onFail(ApiError err) {
                super.onFail(err);
                ToastUtil.show(context, err != null ? err.getMessage() : context.getString(R.string.server_error));
            }
        });
    }

}
