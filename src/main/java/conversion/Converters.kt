package conversion

import com.google.gson.Gson
import com.zoho.livechat.android.modules.core.domain.entities.Channel

/** Conversions between the SDK's values and the plain maps and lists sent over method channels. */
object Converters {
    @JvmField
    val gson = ValueHolder { Gson() }

    /** The value if it is a map, else null. */
    @JvmStatic
    fun asMap(value: Any?): Map<*, *>? = value as? Map<*, *>

    /** Each department as a map of its id, name and availability. */
    @JvmStatic
    fun toDepartmentMaps(departments: List<*>?): List<Map<String, Any?>> =
        departments.orEmpty().filterIsInstance<Channel.Department>().map {
            linkedMapOf(
                "id" to it.id,
                "name" to (it.displayName ?: it.name),
                "available" to (it.isOnline == true),
            )
        }
}
