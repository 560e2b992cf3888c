/*
 * Wraps the application; the companion holds a shared instance field and a lock object.
 */
package localdata

/** The process's local store (SingletonProvider 3). */
class LocalDataStore(val application: android.app.Application) {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: LocalDataStore? = null
    }
}
