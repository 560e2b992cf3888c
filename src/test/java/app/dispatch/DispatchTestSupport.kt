package app.dispatch

import android.os.Looper
import channel.MethodCall
import channel.RecordedResult
import org.robolectric.Shadows.shadowOf
import support.ResultWrapper

/** Sends one call to TypedDispatcher(kind) the way the plugin hands it on, and waits for the reply. */
fun send(kind: Int, method: String, arguments: Any?, waitForReply: Boolean = true): RecordedResult {
    val result = RecordedResult()
    TypedDispatcher(kind).onMethodCall(MethodCall(method, arguments), ResultWrapper(result))
    val end = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (!waitForReply || result.isReplied) break
        Thread.sleep(10)
    } while (System.currentTimeMillis() < end)
    return result
}

/** Runs the main looper until the condition holds (background work posts back to it). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
