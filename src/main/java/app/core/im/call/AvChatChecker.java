package app.core.im.call;

/** Tells whether the user is busy in a call, so a new one must not start. */
public interface AvChatChecker {
    boolean isChatting();
}
