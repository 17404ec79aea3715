package app.core.main.event;

import app.chat.combine.CombineConversation;

/** EventBus event: the combined interaction-notice conversation changed (its unread count). */
public class InteractiveEvent {
    public final CombineConversation conversation;

    public InteractiveEvent(CombineConversation conversation) {
        this.conversation = conversation;
    }
}
