package core.app.main.dating.live.role;

/** The seat of a user in a blind-date live room: the host, the man and the woman on mic, or the audience. */
public enum LiveRole {
    LIVE_ROLE_HOST,
    LIVE_ROLE_MAN,
    LIVE_ROLE_WOMEN,
    LIVE_ROLE_AUDIENCE
}
