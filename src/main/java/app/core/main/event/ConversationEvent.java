package app.core.main.event;

/**
 * EventBus event: the interaction notices were opened, so the unread totals are recounted.
 */
public class ConversationEvent {
}
