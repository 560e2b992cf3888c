package strings

/** Text checks. */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
