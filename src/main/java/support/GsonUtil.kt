package support

import com.google.gson.Gson
import com.google.gson.JsonElement

/** Reads a JSON tree into one of the SDK's models with the given Gson. */
object GsonUtil {
    @JvmStatic
    fun <T> fromJson(gson: Gson, element: JsonElement, type: Class<T>): T? = gson.fromJson(element, type)
}
