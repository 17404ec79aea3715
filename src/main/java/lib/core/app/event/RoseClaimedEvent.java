package lib.core.app.event;

/**
 * EventBus event: the new-user rose gift was claimed.
 */
public class RoseClaimedEvent {
}
