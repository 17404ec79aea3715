package lib.core.app.event;

/**
 * EventBus event: the result of a WeChat auth request. {@code state} is the state string the
 * request was sent with; {@code accessToken}/{@code openId} come from the token exchange,
 * {@code code} is the auth code.
 */
public class WeChatAuthEvent {
    public String state;
    public String accessToken;
    public String openId;
    public String code;
}
