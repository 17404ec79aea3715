package app.lib.sdk.call;

import java.util.ArrayList;
import java.util.List;

/**
 * The device side of calls: which phase the local call is in ({@link State}), and a record of
 * the call events that happened (e.g. a match guide shown), for the call statistics.
 */
public class CallManager {
    public enum State {
        IDLE, MATCHING, CALLING, TALKING
    }

    public enum Event {
        MATCH_GUIDE
    }

    private static final CallManager INSTANCE = new CallManager();
    private State state = State.IDLE;
    private final List<Event> events = new ArrayList<>();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public static CallManager get() {
        return INSTANCE;
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized void setState(State state) {
        this.state = state == null ? State.IDLE : state;
    }

    public synchronized void record(Event event) {
        if (event != null) {
            events.add(event);
        }
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Ends what the device is doing for a call (ringing, matching); the record stays. */
    public synchronized void stop() {
        state = State.IDLE;
    }

    /** Back to idle with an empty record. */
    public synchronized void reset() {
        state = State.IDLE;
        events.clear();
    }
}
