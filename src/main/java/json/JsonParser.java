package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Parses JSON text into the tree the SDK's socket and REST code reads: objects as Hashtable,
 * arrays as ArrayList, numbers as Long or Double, and strings and booleans as they are. JSON nulls
 * are left out of objects (a Hashtable holds no null).
 */
public final class JsonParser {
    private JsonParser() {
    }

    /** Throws unless called on the main thread (a camera callback's thread check, kept here). */
    public static void checkThread() {
        if (android.os.Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return convert(com.google.gson.JsonParser.parseString(text));
    }

    public static Object convert(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Hashtable<String, Object> table = new Hashtable<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object value = convert(entry.getValue());
                if (value != null) {
                    table.put(entry.getKey(), value);
                }
            }
            return table;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(convert(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String number = primitive.getAsString();
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return primitive.getAsDouble();
            }
            return primitive.getAsLong();
        }
        return primitive.getAsString();
    }

    /** A JSON value as the chat shows it: a primitive's text, anything else as JSON; a JSON null is empty. */
    public static String toDisplayString(com.google.gson.JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
