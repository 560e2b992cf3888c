package jsonutils

import com.google.gson.JsonElement

/** Reads plain values out of Gson trees. */
object JsonValueUtils {
    /** The element's text; a missing, null or non-primitive element gives "". */
    @JvmStatic
    fun getString(element: JsonElement?): String =
        if (element != null && element.isJsonPrimitive) element.asString else ""
}
