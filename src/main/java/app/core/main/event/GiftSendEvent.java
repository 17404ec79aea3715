package app.core.main.event;

/**
 * EventBus event: asks a screen to open its gift panel. {@code funcType} (also {@code type}) names
 * the screen, e.g. CHAT or AUDIO_VIDEO; {@code source} is the source id passed on, {@code scene}
 * the call scene to switch to.
 */
public class GiftSendEvent {
    public String funcType;
    public String type;
    public String source;
    public int scene;

    public GiftSendEvent(String funcType, String source) {
        this.funcType = funcType;
        this.type = funcType;
        this.source = source;
    }
}
