package app.json;

import com.google.gson.Gson;

import json.JsonParser;

/** The live socket's JSON: parse to Hashtable/ArrayList trees (json.JsonParser) and write them back. */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Object parse(String text) {
        return JsonParser.parse(text);
    }

    public static String stringify(Object value) {
        return GSON.toJson(value);
    }
}
