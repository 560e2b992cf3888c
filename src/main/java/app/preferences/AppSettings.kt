package app.preferences

/** The process's settings holder (SingletonProvider 2): the pre-chat services read the visitor's settings through it. */
class AppSettings(val application: android.app.Application) {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: AppSettings? = null
    }
}
