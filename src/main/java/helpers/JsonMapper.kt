package helpers

import com.google.gson.Gson

/** JSON text to objects with a given Gson. */
object JsonMapper {
    /** The text as an instance of type; null or unreadable text gives null. */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String?, type: Class<T>): T? =
        if (json.isNullOrEmpty()) null else runCatching { gson.fromJson(json, type) }.getOrNull()
}
