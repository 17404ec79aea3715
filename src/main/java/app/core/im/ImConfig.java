package app.core.im;

/** Options of the call service (NERtc) that the main screen sets up after the IM login. */
public class ImConfig {
    /** How long an unanswered call rings before it times out (ms). */
    public long callTimeoutMs = 30000L;
    /** Whether an incoming call may be shown as a notification while the app is in the background. */
    public boolean notifyIncomingCall = true;

    public static ImConfig getOptions() {
        return new ImConfig();
    }
}
