package mapper

/** A label as the host app names it: a known name, or "custom" with its own text. */
data class Label(val label: String, val customLabel: String)

data class Name(
    val first: String?, val last: String?, val middle: String?, val prefix: String?, val suffix: String?,
    val firstPhonetic: String?, val lastPhonetic: String?, val middlePhonetic: String?,
)

data class Phone(val number: String, val label: Label)
data class Email(val address: String, val label: Label)
data class Address(
    val address: String?, val street: String?, val pobox: String?, val neighborhood: String?, val city: String?,
    val state: String?, val postalCode: String?, val country: String?, val label: Label,
)
data class Organization(
    val company: String?, val title: String?, val department: String?, val jobDescription: String?,
    val symbol: String?, val phoneticName: String?, val officeLocation: String?,
)
data class Website(val url: String, val label: Label)
data class ImAccount(val userName: String, val label: Label)
data class Event(val year: Int?, val month: Int, val day: Int, val label: Label)
data class Relation(val name: String, val label: Label)
data class Note(val note: String)

data class Contact(
    val name: Name?,
    val phones: List<Phone>,
    val emails: List<Email>,
    val addresses: List<Address>,
    val organizations: List<Organization>,
    val websites: List<Website>,
    val imAccounts: List<ImAccount>,
    val events: List<Event>,
    val relations: List<Relation>,
    val notes: List<Note>,
)

/**
 * Reads the contact map that the host app sends. Each part is a list of maps under its own key
 * ("phones", "emails", "addresses", "organizations", "websites", "imAccounts", "events",
 * "relations", "notes"); "name" is one map. A missing list is empty, a missing text is null (or
 * empty where the row can't be without it), and a missing label is "custom" with no text.
 */
object ContactMapper {
    @JvmStatic
    fun fromPairs(map: Map<String, Any?>): Contact {
        val name = (map["name"] as Map<*, *>?)?.let {
            Name(
                it.text("first"), it.text("last"), it.text("middle"), it.text("prefix"), it.text("suffix"),
                it.text("firstPhonetic"), it.text("lastPhonetic"), it.text("middlePhonetic"),
            )
        }
        return Contact(
            name,
            map.rows("phones") { Phone(it.text("number").orEmpty(), it.label()) },
            map.rows("emails") { Email(it.text("address").orEmpty(), it.label()) },
            map.rows("addresses") {
                Address(
                    it.text("address"), it.text("street"), it.text("pobox"), it.text("neighborhood"), it.text("city"),
                    it.text("state"), it.text("postalCode"), it.text("country"), it.label(),
                )
            },
            map.rows("organizations") {
                Organization(
                    it.text("company"), it.text("title"), it.text("department"), it.text("jobDescription"),
                    it.text("symbol"), it.text("phoneticName"), it.text("officeLocation"),
                )
            },
            map.rows("websites") { Website(it.text("url").orEmpty(), it.label()) },
            map.rows("imAccounts") { ImAccount(it.text("userName").orEmpty(), it.label()) },
            map.rows("events") {
                Event((it["year"] as Number?)?.toInt(), (it["month"] as Number).toInt(), (it["day"] as Number).toInt(), it.label())
            },
            map.rows("relations") { Relation(it.text("name").orEmpty(), it.label()) },
            map.rows("notes") { Note(it.text("note").orEmpty()) },
        )
    }

    private fun Map<*, *>.text(key: String): String? = this[key] as String?

    private fun Map<*, *>.label(): Label = Label(text("label") ?: "custom", text("customLabel").orEmpty())

    private fun <T> Map<String, Any?>.rows(key: String, read: (Map<*, *>) -> T): List<T> =
        (this[key] as List<*>?).orEmpty().map { read(it as Map<*, *>) }
}
