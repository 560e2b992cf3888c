package session

/** The process's session state (SingletonProvider 1). */
class SessionStore() {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: SessionStore? = null
    }
}
