package parsing

import com.google.gson.JsonElement
import com.google.gson.JsonParser

object JsonParserUtils {
    /** The JSON text parsed; text that is not JSON gives null. */
    @JvmStatic
    fun parse(json: String?): JsonElement? = if (json == null) null else runCatching { JsonParser.parseString(json) }.getOrNull()
}
