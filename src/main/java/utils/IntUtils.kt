package utils

/** Null-safe number helpers. */
object IntUtils {
    @JvmStatic
    fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other

    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun valueOrZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun toLongOrZero(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toIntOrZero(value: Any?): Int = toIntOrDefault(value?.toString(), 0)

    @JvmStatic
    fun toIntOrDefault(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

    @JvmStatic
    fun intOrZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    @JvmStatic
    fun longOrZero(value: Long?): Long = value ?: 0L

    /** A number sent as text (a broadcast's extra); 0 when missing or not a number. */
    @JvmStatic
    fun parseLongOrZero(value: String?): Long = toLongOrZero(value)

    @JvmStatic
    fun parseIntOrZero(value: String?): Int = toIntOrDefault(value, 0)

    /** Whether the text holds anything besides white space. */
    @JvmStatic
    fun hasText(value: String?): Boolean = !value.isNullOrBlank()

    /** The view with this id inside [root] (root itself when it has the id), or null. */
    @JvmStatic
    fun findChildView(root: android.view.View, id: Int): android.view.View? = root.findViewById(id)
}
