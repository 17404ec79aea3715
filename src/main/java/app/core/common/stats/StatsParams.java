package app.core.common.stats;

import org.json.JSONException;
import org.json.JSONObject;

/** A page's statistics parameters: event id, module, label and args. */
public class StatsParams {

    public static JSONObject create(long id, int module, String label, String args) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("module", module);
            o.put("label", label);
            o.put("args", args);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return o;
    }
}
