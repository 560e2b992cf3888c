package json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Hashtable

object JsonUtils {
    @JvmStatic
    fun asJsonObjectOrNull(element: JsonElement?): JsonObject? = if (element != null && element.isJsonObject) element.asJsonObject else null

    @JvmStatic
    fun asJsonArrayOrNull(element: JsonElement?): JsonArray? = if (element != null && element.isJsonArray) element.asJsonArray else null

    /** A JSON element's text (a JSON null gives null). */
    @JvmStatic
    fun getString(element: JsonElement?): String? = if (element == null || element.isJsonNull) null else element.asString

    /** A JSON primitive as text; objects, arrays and null give null. */
    @JvmStatic
    fun asStringOrNull(element: JsonElement?): String? = if (element != null && element.isJsonPrimitive) element.asString else null

    /**
     * JSON text as plain values: objects become Hashtables, arrays ArrayLists, strings and
     * numbers their text, booleans Booleans; a JSON null is left out of its object.
     */
    @JvmStatic
    fun parse(json: String): Any? = toValue(JsonParser.parseString(json))

    private fun toValue(element: JsonElement?): Any? = when {
        element == null || element.isJsonNull -> null
        element.isJsonObject -> Hashtable<String, Any>().also { table ->
            for ((key, value) in element.asJsonObject.entrySet()) toValue(value)?.let { table[key] = it }
        }
        element.isJsonArray -> ArrayList<Any?>().also { list -> element.asJsonArray.forEach { list.add(toValue(it)) } }
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        else -> element.asString
    }
}
