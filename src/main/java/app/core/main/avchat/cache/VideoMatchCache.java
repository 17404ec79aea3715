package app.core.main.avchat.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache of video-match results keyed by video flag, so a match reached from a push or
 * an IM command can be picked up by the call screen; cleared when the main screen closes.
 */
public class VideoMatchCache {
    private static final VideoMatchCache INSTANCE = new VideoMatchCache();
    private final Map<String, Object> matches = new LinkedHashMap<>();

    public static VideoMatchCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String videoFlag, Object match) {
        if (videoFlag != null) {
            matches.put(videoFlag, match);
        }
    }

    public synchronized Object get(String videoFlag) {
        return matches.get(videoFlag);
    }

    public synchronized void clear() {
        matches.clear();
    }
}
