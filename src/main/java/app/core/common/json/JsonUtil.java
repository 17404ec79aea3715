package app.core.common.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with one shared Gson.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Reads a generic type: {@code fromJson(json, List.class, Item.class)} gives a List of Item,
     * {@code fromJson(json, Command.class, String.class)} a Command of String.
     */
    public static <T> T fromJson(String json, Class<T> rawType, Class<?>... typeArguments) {
        Type type = TypeToken.getParameterized(rawType, typeArguments).getType();
        return GSON.fromJson(json, type);
    }
}
