/*
 * Turns every tracking call into one JSON object built by record, which writes it to the log under
 * LOG_TAG and returns it. The public methods only pick the action (event, click, show, exposure,
 * page_view, page_start or page_end) and supply defaults: an empty label, null args and null
 * extra, and id 0 with module 0 for named events. record is package-private, so other classes in
 * the package, such as StatisticsUtils, can pass fields the public forms do not expose, like a
 * numeric extra. Nothing is kept between calls.
 */
package app.core.common.stat;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.common.LogUtil;

/**
 * Client tracking events: page shows, clicks, exposures and named events. An event is one id
 * (content id, e.g. -201L), the module it belongs to (e.g. 5), an optional label, optional args
 * (JSON text or object) and an optional extra value, recorded with the page that sent it.
 * No event upload path is named by the app, so events are recorded to the log only.
 */
public final class EventReporter {
    /**
     * Package-private, so other classes in the package can log under the same tag.
     */
    static final String LOG_TAG = "EventReporter";

    private EventReporter() {
    }

    /**
     * Records one event and returns it. Every public form comes here.
     *
     * @param action show, click, exposure, page_start, page_end, page_view or event
     * @param page the Activity, Fragment or Context that sends it (its class names the page)
     */
    static JSONObject record(String action, Object page, String name, long id, int module,
                             String label, Object args, Object extra) {
        // Every event carries action, page, content_id, module, label, args, extra and time;
        // "name" is added only when given.
        JSONObject event = new JSONObject();
        try {
            event.put("action", action);
            // Uses the simple class name of the sender, so a MainActivity instance gives
            // "MainActivity". An anonymous class gives an empty name, and a null page also gives
            // "".
            event.put("page", page == null ? "" : page.getClass().getSimpleName());
            if (name != null) {
                event.put("name", name);
            }
            // Always written, so named events carry content_id 0 and module 0 rather than omitting
            // these keys.
            event.put("content_id", id);
            event.put("module", module);
            event.put("label", label == null ? "" : label);
            // Args are stored as given: JSON text stays a string and is not parsed, while a
            // JSONObject is nested. StatisticsUtils.buildJSONObject parses text args instead.
            event.put("args", args == null ? "" : args);
            // Extra may be any object: the public forms pass a String, and StatisticsUtils passes
            // its int type flag.
            event.put("extra", extra == null ? "" : extra);
            // The time the event is recorded, in milliseconds since the epoch.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // Keys are fixed and values are plain: put does not fail here.
        }
        // The log is the only output; the returned object is ignored by every public form here.
        LogUtil.log(LOG_TAG, event.toString());
        return event;
    }

    // ---- report: a page view when pageView is 1, else an event

    public static void report(Object page, long id, int module) {
        record("event", page, null, id, module, "", null, null);
    }

    public static void report(Object page, long id, int module, Object args) {
        record("event", page, null, id, module, "", args, null);
    }

    public static void report(Object page, long id, int module, String label, Object args) {
        record("event", page, null, id, module, label, args, null);
    }

    public static void report(Object page, long id, int module, String label, Object args, String extra) {
        record("event", page, null, id, module, label, args, extra);
    }

    public static void report(Object page, long id, int module, String label, Object args, int pageView) {
        // Only pageView 1 selects page_view; any other value, such as 0 or 2, records a plain
        // event.
        record(pageView == 1 ? "page_view" : "event", page, null, id, module, label, args, null);
    }

    public static void reportWithExtra(Object page, long id, int module, String label, Object args, String extra) {
        record("event", page, null, id, module, label, args, extra);
    }

    // ---- named events

    public static void reportEvent(Object page, String name) {
        // A named event with no content: id and module are 0.
        record("event", page, name, 0L, 0, "", null, null);
    }

    public static void trackEvent(Object page, String name) {
        // Records the same fields as reportEvent(page, name).
        record("event", page, name, 0L, 0, "", null, null);
    }

    public static void reportEvent(Object page, long id, int module) {
        record("event", page, null, id, module, "", null, null);
    }

    public static void reportEvent(Object page, long id, int module, Object args) {
        record("event", page, null, id, module, "", args, null);
    }

    public static void reportEvent(Object page, long id, int module, String label, Object args, String extra) {
        record("event", page, null, id, module, label, args, extra);
    }

    public static void track(Object page, long id, int module, Object args) {
        record("event", page, null, id, module, "", args, null);
    }

    /** Where an outside link (jump_from) brought the user in. */
    public static void reportSource(Object page, String source) {
        // The source text goes in the label under the fixed name "source", for example label
        // "push" for a jump_from of push.
        record("event", page, "source", 0L, 0, source, null, null);
    }

    // ---- clicks

    public static void reportClick(Object page, String name) {
        // A named click, with content_id and module 0, for buttons that have no content id.
        record("click", page, name, 0L, 0, "", null, null);
    }

    public static void reportClick(Object page, long id, int module) {
        record("click", page, null, id, module, "", null, null);
    }

    public static void reportClick(Object page, long id, int module, Object args) {
        record("click", page, null, id, module, "", args, null);
    }

    public static void reportClick(Object page, long id, int module, String label, Object args) {
        record("click", page, null, id, module, label, args, null);
    }

    public static void reportClick(Object page, long id, int module, String label, Object args, String extra) {
        record("click", page, null, id, module, label, args, extra);
    }

    public static void reportClickWithArgs(Object page, long id, int module, Object args) {
        record("click", page, null, id, module, "", args, null);
    }

    public static void reportClickWithArgs(Object page, long id, int module, String label, Object args, String extra) {
        record("click", page, null, id, module, label, args, extra);
    }

    public static void trackAdClick(Object page, long id, int module) {
        // Marks the click with the fixed name "ad" so it can be told apart from other clicks on
        // the same id and module.
        record("click", page, "ad", id, module, "", null, null);
    }

    // ---- shows and exposures

    public static void reportShow(Object page, long id, int module) {
        record("show", page, null, id, module, "", null, null);
    }

    public static void reportShow(Object page, long id, int module, Object args) {
        record("show", page, null, id, module, "", args, null);
    }

    public static void reportShow(Object page, long id, int module, String label, Object args, String extra) {
        record("show", page, null, id, module, label, args, extra);
    }

    public static void reportShowWithArgs(Object page, long id, int module, Object args) {
        record("show", page, null, id, module, "", args, null);
    }

    public static void reportExposure(Object page, long id, int module) {
        record("exposure", page, null, id, module, "", null, null);
    }

    public static void reportExposure(Object page, long id, int module, Object args) {
        record("exposure", page, null, id, module, "", args, null);
    }

    public static void reportExposure(Object page, long id, int module, String label, Object args) {
        record("exposure", page, null, id, module, label, args, null);
    }

    public static void reportExposure(Object page, long id, int module, String label, Object args, String extra) {
        record("exposure", page, null, id, module, label, args, extra);
    }

    public static void reportExposureWithExtra(Object page, long id, int module, Object extra) {
        // The only form that sets extra without args; extra is an Object here, unlike the String
        // forms.
        record("exposure", page, null, id, module, "", null, extra);
    }

    public static void trackExposure(Object page, long id, int module, Object args) {
        record("exposure", page, null, id, module, "", args, null);
    }

    public static void trackAdExposure(Object page, long id, int module) {
        // Recorded as an exposure with the fixed name "ad", matching trackAdClick.
        record("exposure", page, "ad", id, module, "", null, null);
    }

    // ---- pages

    public static void reportView(Object page, long id, int module) {
        record("page_view", page, null, id, module, "", null, null);
    }

    public static void reportView(Object page, long id, int module, String label, Object args) {
        record("page_view", page, null, id, module, label, args, null);
    }

    public static void reportPageStart(Object page, long id, int module, String label, Object args) {
        record("page_start", page, null, id, module, label, args, null);
    }

    public static void onPageStart(Object page, long id, int module, String label, Object args) {
        // Records the same fields as reportPageStart; both names exist for callers.
        record("page_start", page, null, id, module, label, args, null);
    }

    public static void reportPageEnd(Object page, long id, int module, String label, Object args) {
        record("page_end", page, null, id, module, label, args, null);
    }

    public static void onPageEnd(Object page, long id, int module) {
        // Ends a page with an empty label and no args; pair it with a page_start that uses the
        // same id and module.
        record("page_end", page, null, id, module, "", null, null);
    }
}
