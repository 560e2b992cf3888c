package utils

/** Small null-safe helpers for lists and flags. */
object ListUtils {
    /** True only for a non-null true. */
    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}
