// Stands in for the Flutter contacts plugin's change event (a contact added, updated or removed),
// under the names the code uses; the plugin is not served.
package app.chat.callbacks

enum class ChangeType(val value: String) { ADDED("added"), UPDATED("updated"), REMOVED("removed") }

class ChangeEvent(@JvmField val type: ChangeType, @JvmField val contactId: String)
