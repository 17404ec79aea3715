package common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONObject by chained puts: {@code JSONObjectBuilder.build().put(k, v).create()}. A null
 * key is skipped; a null value is stored as JSON null.
 */
public class JSONObjectBuilder {
    private final JSONObject json = new JSONObject();

    public static JSONObjectBuilder build() {
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder put(String key, Object value) {
        if (key != null) {
            try {
                json.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
                // Only non-finite numbers are refused; they are left out.
            }
        }
        return this;
    }

    public JSONObject create() {
        return json;
    }
}
