package numbers

/** Absent numbers read as zero. */
object NumberUtils {
    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L
}
