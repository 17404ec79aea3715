package app.core.common.net.client;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The type a response's data is parsed into: a class, or a generic class with its arguments. */
public class ResponseType<T> {
    private final Class<?> rawType;
    private final Class<?>[] typeArguments;

    public ResponseType(Class<T> type) {
        this.rawType = type;
        this.typeArguments = new Class<?>[0];
    }

    /** For example (List.class, Item.class) for List&lt;Item&gt;. */
    public ResponseType(Class<?> rawType, Class<?>... typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    public Class<?> getRawType() {
        return rawType;
    }

    public Type getType() {
        if (typeArguments.length == 0) {
            return rawType;
        }
        try {
            return TypeToken.getParameterized(rawType, typeArguments).getType();
        } catch (IllegalArgumentException e) {
            // The class takes no (or other) type arguments: parse into the class itself.
            return rawType;
        }
    }
}
