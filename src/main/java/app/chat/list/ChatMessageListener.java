/*
 * Callbacks the chat message list sends to its host: user actions on message rows, sending of
 * text, @-mention text and audio, and message events from the messaging SDK such as status
 * changes, revokes, attachment progress and read receipts. It extends ChatListener, so an
 * implementer must provide both sets of methods.
 */
package app.chat.list;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.io.File;
import java.util.List;

import app.chat2.BaseChatMessage;

public interface ChatMessageListener extends ChatListener {

    /**
     * The mentioned users arrive both as account ids and as numeric user ids.
     */
    void sendTextAtMessage(String content, String actUser, List<String> atAccids, List<Long> atUids);

    void sendTextMessage(String content, boolean importantDiscuss);


    void onMessageStatusChange(IMMessage message);

    void onRevokeMessages(IMMessage message);

    /**
     * 点击重新发送消息
     */
    void onClickMsgResend(BaseChatMessage chatMessage);

    /**
     * 附件传输进度变化
     */
    void onAttachmentProgressChange(AttachmentProgress progressMsg);

    void onOpenRedPackage(BaseChatMessage msg);

    void scrollMessages(boolean isMoreClick);

    void sendAudioMessage(File audioFile, long duration);

    void onShowSendGiftDialog(BaseChatMessage imMessage);

    void onShowMoreAction();

    void onClickAction(String action, BaseChatMessage chatMessage, View view);

    /**
     * at 用户
     */
    void onAtUser(BaseChatMessage msg);

    /**
     * 点击头像
     */
    void onClickAvatar(BaseChatMessage msg);


    /**
     * 从服务器拉取消息
     */
    void loadMessageFromServer();

    /**
     * 接收消息回执
     */
    void onReceiveReceipt(List<MessageReceipt> receipts);

}
