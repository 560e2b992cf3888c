package model

/** What the host app sets for the conversations the visitor starts next. */
data class ConversationAttributes(
    val name: String?,
    val additionalInfo: String?,
    val displayPicture: String?,
    val departments: List<*>?,
    val customSecretFields: Map<*, *>?,
) {
    fun toBuilder() = Builder(name, additionalInfo, displayPicture, departments, customSecretFields)

    class Builder(
        var name: String?,
        var additionalInfo: String?,
        var displayPicture: String?,
        var departments: List<*>?,
        var customSecretFields: Map<*, *>?,
    ) {
        fun build() = ConversationAttributes(name, additionalInfo, displayPicture, departments, customSecretFields)
    }

    /** A department asked for by name or id. */
    data class Department(val name: String?, val id: String?)
}
