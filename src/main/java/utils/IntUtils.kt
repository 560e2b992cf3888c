package utils

/** Null-safe number helpers. */
object IntUtils {
    @JvmStatic
    fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other

    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun toLongOrZero(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toIntOrZero(value: Any?): Int = toIntOrDefault(value?.toString(), 0)

    @JvmStatic
    fun toIntOrDefault(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default
}
