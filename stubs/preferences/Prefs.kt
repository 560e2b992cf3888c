// Stands in for OneSignal's preferences service (OneSignal is not served here): long values kept
// per store name and key.
package preferences

interface Prefs {
    fun getLong(store: String, key: String, defValue: Long?): Long?

    fun saveLong(store: String, key: String, value: Long?)
}
