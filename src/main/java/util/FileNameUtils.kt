package util

/** Names of the files the chat saves. */
object FileNameUtils {
    /** The attachment's name made unique by the message's number: "name_123.ext" ("file_123" without a name). */
    fun getFileName(name: String?, number: Long): String {
        val base = name?.takeIf { it.isNotBlank() } ?: return "file_$number"
        val dot = base.lastIndexOf('.')
        return if (dot > 0) base.substring(0, dot) + "_" + number + base.substring(dot) else base + "_" + number
    }
}
