package app.core.main.event;

/**
 * EventBus event: the first-charge offer changed and the float dialogs are fetched again.
 */
public class FirstChargeRefreshEvent {
}
