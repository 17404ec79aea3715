package cn.lannenia.maybe.event;

/**
 * EventBus event: saving the edited user info has finished.
 */
public class EndRefreshUserInfoEvent {
}
