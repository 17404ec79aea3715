package thirdparty.json.model;

/** A value of a {@link JsonParamMap} that is sent as JSON null (a plain null entry is left out). */
public final class JsonNullValue {
}
