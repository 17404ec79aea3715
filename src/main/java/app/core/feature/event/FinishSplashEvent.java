package app.core.feature.event;

/**
 * EventBus event: the splash screen is to close.
 */
public class FinishSplashEvent {
}
