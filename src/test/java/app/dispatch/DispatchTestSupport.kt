package app.dispatch

import android.os.Looper
import app.chat.callback.AppHolder
import channel.ChannelMessenger
import channel.MethodCall
import channel.RecordedResult
import com.zoho.salesiqembed.ZohoSalesIQ
import conversation.ConversationManager
import launcher.LauncherState
import org.robolectric.RuntimeEnvironment
import plugin.ChatPlugin
import org.robolectric.Shadows.shadowOf
import sdk.SdkState
import session.ChannelStore
import support.ResultWrapper

/** What the plugin's attach leaves: the application, and the SDK initialised with it. */
fun initSdk() {
    AppHolder.application = RuntimeEnvironment.getApplication()
    ZohoSalesIQ.init(RuntimeEnvironment.getApplication())
}

/**
 * The host's init call with the app's keys, through the plugin's core channel as the host sends
 * it; waits for its reply.
 */
fun initWithKeys(appKey: String, accessKey: String): RecordedResult {
    val messenger = ChannelMessenger()
    ChatPlugin().onAttachedToEngine(RuntimeEnvironment.getApplication(), messenger)
    val result = RecordedResult()
    messenger.send(ChatPlugin.CHANNEL_CORE, MethodCall("init", mapOf("appKey" to appKey, "accessKey" to accessKey)), result)
    waitUntil { result.isReplied }
    return result
}

/** Leaves the process as the tests found it: no application, no SDK init, no channel. */
fun resetSdk() {
    AppHolder.application = null
    SdkState.application = null
    ChannelStore.setChannel(null)
    ConversationManager.attributes().update(null)
    LauncherState.customLauncherEnabled = false
    LauncherState.dismiss()
}

/**
 * Hands one call to TypedDispatcher(kind) as the plugin does (the reply wrapped in a
 * ResultWrapper); waits for the reply unless none is expected.
 */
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
