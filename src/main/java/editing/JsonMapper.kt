package editing

import preferencekeys.ConfigKeys

object JsonMapper {
    /** The name [key] is stored under. */
    @JvmStatic
    fun keyOf(key: ConfigKeys): String = key.key
}
