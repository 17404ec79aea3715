package lib.core.app.live.room;

/** The args of a live room's page reports: the host's uid and how the room was opened. */
public final class LiveEventArgs {
    private LiveEventArgs() {
    }

    public static String build(long hostUid, int from) {
        return "{\"host_uid\":" + hostUid + ",\"from\":" + from + "}";
    }
}
