package app.core.main.live;

/**
 * Process-wide state of the live (voice room / live stream) feature while the main screen lives:
 * {@link #init} readies it, {@link #destroy} drops it together with the room that was being
 * watched.
 */
public class LiveManager {
    private static LiveManager instance;
    private boolean initialized;
    private long watchingRoomId;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            instance = new LiveManager();
        }
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized long getWatchingRoomId() {
        return watchingRoomId;
    }

    public synchronized void setWatchingRoomId(long roomId) {
        watchingRoomId = roomId;
    }

    /** Drops the instance; the next getInstance() starts clean. */
    public static synchronized void destroy() {
        instance = null;
    }
}
