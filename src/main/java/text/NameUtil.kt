package text

/** Names as the chat shows them. */
object NameUtil {
    /** The name trimmed, its words starting with a capital letter. */
    @JvmStatic
    fun format(name: String): String =
        name.trim().split(Regex("\\s+")).joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }
}
