package app.core.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an org.json JSONObject by chained puts: {@code JsonObjectBuilder.create().put("k", v).build()}.
 */
public class JsonObjectBuilder {
    private final JSONObject json = new JSONObject();

    public static JsonObjectBuilder create() {
        return new JsonObjectBuilder();
    }

    public static JsonObjectBuilder getInstance() {
        return new JsonObjectBuilder();
    }

    /** Puts value under key (a null value removes the key). */
    public JsonObjectBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Only a null key or a NaN/infinite number gets here; such a pair is left out.
        }
        return this;
    }

    public JsonObjectBuilder add(String key, Object value) {
        return put(key, value);
    }

    public JSONObject build() {
        return json;
    }
}
