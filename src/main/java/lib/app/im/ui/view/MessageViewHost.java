package lib.app.im.ui.view;

import android.view.View;

import java.util.List;

import app.core.common.MessageActionListener;
import lib.app.im.message.ChatMessage;
import lib.core.im.message.ImMessage;

/** A screen part showing a chat's messages, driven by its host activity. */
public interface MessageViewHost {
    /** The newest messages shown (at most 20). */
    List<ChatMessage> getRecentMessages();

    /** A view above the messages. */
    void addTopView(View view);

    /** A message to add at the end. */
    void onNewMessage(ImMessage message);

    void setActionListener(MessageActionListener listener);
}
