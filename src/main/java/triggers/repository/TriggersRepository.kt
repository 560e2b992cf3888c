/*
 * Keeps the application and, in its companion, a shared instance slot with a lock object beside
 * it.
 */
package triggers.repository

/** The process's triggers store (SingletonProvider 5). */
class TriggersRepository(val application: android.app.Application) {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: TriggersRepository? = null
    }
}
