package core.lib.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for boolean fields that the server sends as true/false, as a number (non-zero is
 * true) or as a string ("true" or a non-zero number). null reads as false; written as a boolean.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value != null && value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING: {
                String s = in.nextString().trim();
                if ("true".equalsIgnoreCase(s)) {
                    return true;
                }
                try {
                    return Double.parseDouble(s) != 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            case NULL:
                in.nextNull();
                return false;
            default:
                in.skipValue();
                return false;
        }
    }
}
