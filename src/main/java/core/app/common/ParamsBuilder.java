package core.app.common;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a JSON request body by chained puts: {@code ParamsBuilder.create().put("k", v).build()}. */
public class ParamsBuilder {
    private final JSONObject json = new JSONObject();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    /** Same as {@link #create()}: a new builder. */
    public static ParamsBuilder getInstance() {
        return create();
    }

    public ParamsBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only a null key gets here; the pair is left out
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
