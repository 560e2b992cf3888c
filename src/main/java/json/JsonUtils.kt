package json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonUtils {
    @JvmStatic
    fun asJsonObjectOrNull(element: JsonElement?): JsonObject? = if (element != null && element.isJsonObject) element.asJsonObject else null

    @JvmStatic
    fun asJsonArrayOrNull(element: JsonElement?): JsonArray? = if (element != null && element.isJsonArray) element.asJsonArray else null

    /** A JSON primitive as text; objects, arrays and null give null. */
    @JvmStatic
    fun asStringOrNull(element: JsonElement?): String? = if (element != null && element.isJsonPrimitive) element.asString else null
}
