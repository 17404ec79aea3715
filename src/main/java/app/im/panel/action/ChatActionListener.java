package app.im.panel.action;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.avchat.state.AvChatState;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.UserExtInfo;
import app.core.chat.session.model.ChatSessionInfo;
import app.deeplink.Navigator;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GiftAttachment;

/**
 * The host of a chat panel (the chat activity, the room fragment): the panel reports what the
 * user does and asks about the session. Every method has a do-nothing default, so a host writes
 * only what it handles; the calls that the panels make under two names lead to one another.
 */
public interface ChatActionListener {

    /** The "more" button of the title bar. */
    default void onShowMoreAction() {
    }

    default void onTextChanged(String text) {
        onInputChanged(text);
    }

    /** Same as onTextChanged. */
    default void onInputChanged(String text) {
    }

    default void onTextSend(String text) {
    }

    /** Whether text may be sent now. */
    default boolean canSendText(String text) {
        return canSendMessage(text);
    }

    /** Same as canSendText. */
    default boolean canSendMessage(String text) {
        return true;
    }

    /** Same as canSendText: true lets the message go. */
    default boolean isBlocked(String text) {
        return canSendText(text);
    }

    /** The call state; null when the host follows none. */
    default AvChatState getAvChatState() {
        return null;
    }

    default boolean isInputLocked() {
        return false;
    }

    /** The user's state the panels ask about (on a mic or not); null when unknown. */
    default ChatSessionInfo getSessionInfo() {
        return null;
    }

    /** Same as getSessionInfo. */
    default ChatSessionInfo getConfig() {
        return getSessionInfo();
    }

    /** The sender card put into each sent message's remote extension. */
    default UserExtInfo getUserExtInfo() {
        return null;
    }

    default void onAttachmentClick(ChatItem item, IAttachmentBean attachment) {
        onCommandAttachment(item, attachment);
    }

    /** Same as onAttachmentClick. */
    default void onCommandAttachment(ChatItem item, IAttachmentBean attachment) {
    }

    default void onOpenRedPackage(BaseChatMessage message) {
    }

    /** A button of a row (action name, the row, the view). */
    default void onMessageAction(String action, BaseChatMessage message, View view) {
        onActionClick(action, message, view);
    }

    /** Same as onMessageAction. */
    default void onActionClick(String action, BaseChatMessage message, View view) {
    }

    /** Same as onMessageAction. */
    default void onClickAction(String action, BaseChatMessage message, View view) {
        onMessageAction(action, message, view);
    }

    default void onShowSendGiftDialog(BaseChatMessage message) {
    }

    default void onMessageSent(IMMessage message) {
    }

    /** A message was sent (which one is not known). */
    default void onMessageSent() {
        onMessageSent(null);
    }

    /** The host counts a message it sent against its send limit, if it keeps one. */
    default void resetSendLimit() {
    }

    default void onMessageReceived() {
    }

    /** A message that must be paid for: the host charges and then sends it. */
    default void sendPayMessage(IMMessage message) {
    }

    default void onPanelOpened() {
    }

    default void onPanelClosed() {
    }

    /** A received message that the list hides (commands). */
    default void onReceiveFilterMsg(ChatItem item) {
    }

    /** Plays a full-screen SVGA animation. */
    default void showSvgaAnimation(String url) {
    }

    default void onGiftMessage(ChatItem item, GiftAttachment gift) {
    }

    /** A row's card link was tapped: opened through the app's router unless the host handles it. */
    default void onSelectSession(String scheme) {
        Navigator.open(scheme);
    }
}
