package common

import com.google.gson.Gson
import preferencekeys.ConfigKeys

object CommonUtils {
    /** The name a key is stored under in the SDK's preferences. */
    @JvmStatic
    fun getKeyName(key: ConfigKeys): String = key.key

    /** The JSON text as an object of the class; null text or unreadable JSON gives null. */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String?, type: Class<T>): T? =
        if (json == null) null else runCatching { gson.fromJson(json, type) }.getOrNull()
}
