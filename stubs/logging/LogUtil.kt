// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal) (Media3 Log): a warning with its cause.
package logging

object LogUtil {
    @JvmStatic
    fun warn(tag: String, message: String, cause: Throwable?) {
        android.util.Log.w(tag, message, cause)
    }
}
