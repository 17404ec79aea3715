package app.chat.list;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.io.File;
import java.util.List;

import app.chat2.BaseChatMessage;

/**
 * Follows one chat room (getChatID = the IM room id) for a screen: registered in ChatRoomManager,
 * it gets the room's messages from the IM handler. Every callback does nothing here; the screen
 * overrides the ones it handles. When the room session ends (kicked out), the host fragment's
 * screen is closed.
 */
public abstract class ChatRoomListener implements ChatMessageListener {
    private final String chatId;
    private final Fragment host;
    /** The room's message list, once the screen has built it. */
    public BaseMessageListPanel panel;

    /** host: the fragment showing the room, or null for a listener without a room screen. */
    public ChatRoomListener(String chatId, Fragment host) {
        this.chatId = chatId;
        this.host = host;
    }

    public void setPanel(BaseMessageListPanel panel) {
        this.panel = panel;
    }

    @Override
    public String getChatID() {
        return chatId;
    }

    @Override
    public void closeUI() {
        Activity activity = host != null ? host.getActivity() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void sendTextAtMessage(String content, String actUser, List<String> atAccids, List<Long> atUids) {
    }

    @Override
    public void sendTextMessage(String content, boolean importantDiscuss) {
    }

    @Override
    public void onMessageStatusChange(IMMessage message) {
    }

    @Override
    public void onRevokeMessages(IMMessage message) {
    }

    @Override
    public void onClickMsgResend(BaseChatMessage chatMessage) {
    }

    @Override
    public void onAttachmentProgressChange(AttachmentProgress progressMsg) {
    }

    @Override
    public void onOpenRedPackage(BaseChatMessage msg) {
    }

    @Override
    public void scrollMessages(boolean isMoreClick) {
    }

    @Override
    public void sendAudioMessage(File audioFile, long duration) {
    }

    @Override
    public void onShowSendGiftDialog(BaseChatMessage imMessage) {
    }

    @Override
    public void onShowMoreAction() {
    }

    @Override
    public void onClickAction(String action, BaseChatMessage chatMessage, View view) {
    }

    @Override
    public void onAtUser(BaseChatMessage msg) {
    }

    @Override
    public void onClickAvatar(BaseChatMessage msg) {
    }

    @Override
    public void loadMessageFromServer() {
    }

    @Override
    public void onReceiveReceipt(List<MessageReceipt> receipts) {
    }
}
