package app.core.common.stat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page tracking params and named events. A page's params are
 * {@code {"content_id": id, "module": module, "args": {...}}}, the shape the pages' own
 * getStatParams/getPageParams build by hand; named events go through {@link EventReporter}.
 */
public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    /**
     * The page params for content id and module, with args (JSON text or a JSONObject) when given.
     * Args that are not a JSON object are kept as text.
     */
    public static JSONObject buildJSONObject(long id, int module, Object args) {
        JSONObject json = new JSONObject();
        try {
            json.put("content_id", id);
            json.put("module", module);
            if (args instanceof JSONObject) {
                json.put("args", args);
            } else if (args != null && !args.toString().isEmpty()) {
                String text = args.toString();
                try {
                    json.put("args", new JSONObject(text));
                } catch (JSONException notAnObject) {
                    json.put("args", text);
                }
            }
        } catch (JSONException ignored) {
            // Keys are fixed and values are plain: put does not fail here.
        }
        return json;
    }

    public static JSONObject buildJSONObject(long id, int module) {
        return buildJSONObject(id, module, null);
    }

    public static JSONObject build(long id, int module, Object args) {
        return buildJSONObject(id, module, args);
    }

    public static JSONObject buildArgs(long id, int module) {
        return buildJSONObject(id, module, null);
    }

    public static JSONObject buildArgs(long id, int module, Object args) {
        return buildJSONObject(id, module, args);
    }

    public static JSONObject buildPageArgs(long id, int module) {
        return buildJSONObject(id, module, null);
    }

    public static JSONObject buildPageParams(long id, int module) {
        return buildJSONObject(id, module, null);
    }

    public static JSONObject createStatParams(long id, int module) {
        return buildJSONObject(id, module, null);
    }

    /**
     * Records the named event (e.g. "login_suc") for content id and module. type is the caller's
     * event type flag (1 or 0) and is recorded as the event's extra value; label and args as in
     * {@link EventReporter}.
     */
    public static void report(Object page, String name, long id, int module, int type, String label, Object args) {
        EventReporter.record("event", page, name, id, module, label, args, type);
    }

    public static void reportEvent(Object page, String name, long id, int module, int type, String label, Object args) {
        report(page, name, id, module, type, label, args);
    }

    public static void reportStatistics(Object page, String name, long id, int module, int type, String label, Object args) {
        report(page, name, id, module, type, label, args);
    }

    public static void sendEvent(Object page, String name, long id, int module, int type, String label, Object args) {
        report(page, name, id, module, type, label, args);
    }

    public static void logPageView(Object page, String name, long id, int module, int type, String label, Object args) {
        report(page, name, id, module, type, label, args);
    }
}
