package cn.lannenia.maybe.event;

/**
 * EventBus event: the user info became complete.
 */
public class UserInfoCompleteEvent {
}
