package acknowledgement

/**
 * Gives a piece of message text the key under which its formatted form is kept: the text with
 * its white space collapsed, so texts that differ only in spacing share one entry.
 */
object AcknowledgementKeyResolver {
    @JvmStatic
    fun resolve(text: String?): String? = text?.trim()?.replace(Regex("\\s+"), " ")
}
