package app.chat.list;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

/**
 * What the chat panels share: the session shown and the listener that hosts them.
 */
public class MessageProvider {

    private final ChatMessageListener listener;
    private final String sessionId;
    private final SessionTypeEnum sessionType;

    public MessageProvider(ChatMessageListener listener, String sessionId, SessionTypeEnum sessionType) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public ChatMessageListener getListener() {
        return listener;
    }

    /** The session's account (team id in a group). */
    public String getAccount() {
        return sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** The config of the messages sent in this session. */
    public CustomMessageConfig getMessageConfig() {
        return ImMessageSender.getMessageConfig();
    }
}
