package app.core.chat.session.model;

/**
 * What the chat screens ask their host about the user's state: whether the user is on a voice
 * room's mic (audio then plays through the speaker and the play mode cannot be switched).
 */
public interface ChatSessionInfo {

    boolean isOnMic();
}
