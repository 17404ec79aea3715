package app.core.main.avchat;

/**
 * The audio/video call session the app takes part in: its video flag (the server's id of the
 * call) and RTC channel, from joining until {@link #release}.
 */
public class AvChatSessionManager {
    private static final AvChatSessionManager INSTANCE = new AvChatSessionManager();
    private String videoFlag;
    private String channelId;

    public static AvChatSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String videoFlag, String channelId) {
        this.videoFlag = videoFlag;
        this.channelId = channelId;
    }

    public synchronized boolean isActive() {
        return videoFlag != null;
    }

    public synchronized String getVideoFlag() {
        return videoFlag;
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    public synchronized void release() {
        videoFlag = null;
        channelId = null;
    }
}
