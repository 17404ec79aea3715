package app.core.chat.event;

/**
 * EventBus event: the network came back; {@code contactsOnly} reloads only the recent contacts,
 * otherwise the whole list.
 */
public class NetworkChangedEvent {
    public boolean contactsOnly;
}
