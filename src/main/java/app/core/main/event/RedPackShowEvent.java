package app.core.main.event;

/**
 * EventBus event: a red pack to show on the top screen (the red pack dialog, then its result);
 * source names where it came from.
 */
public class RedPackShowEvent {
    public final RedPack redPack;
    public final String source;

    public RedPackShowEvent(RedPack redPack, String source) {
        this.redPack = redPack;
        this.source = source;
    }

    /** The red pack: its title and text before opening, its icon, and the result text after. */
    public static class RedPack {
        public String title;
        public String desc;
        public String icon;
        public String result;
    }
}
