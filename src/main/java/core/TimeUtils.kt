package core

object TimeUtils {
    /** Now, in milliseconds. */
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
