package thirdparty.json.model;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.common.json.JsonUtil;

/**
 * Request fields kept in the order they are put, sent as one JSON object: {@link #toString()}
 * gives the JSON, a {@link JsonNullValue} as null.
 */
public class JsonParamMap extends LinkedHashMap<String, Object> {
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> e : entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            json.add(e.getKey(), e.getValue() instanceof JsonNullValue ? JsonNull.INSTANCE
                    : JsonUtil.getInstance().toJsonTree(e.getValue()));
        }
        return json.toString();
    }
}
