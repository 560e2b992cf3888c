// Stands in for the webview_flutter_android plugin's WebViewClient side (a Flutter plugin, not
// served here): the client proxy with its API and registrar (instance manager, codec, messenger),
// and the reply that turns the host app's answer into a Result for the callback.
package pd

import channel.ChannelMessenger
import channels.MessageChannel
import id.PigeonInstanceManager
import messaging.Codec

class WebViewRegistrar(val instanceManager: Any, val binaryMessenger: Any, private val codec: Codec) {
    fun getCodec(): Codec = codec
}

class WebViewClientApi(val registrar: WebViewRegistrar)

class WebViewClientProxy(val api: WebViewClientApi)

/** A list of code, message and details is a failure; any other answer is a success. */
class ReplyCallback(val callback: (Result<Unit>) -> Unit, val kind: Int) : MessageChannel.Reply {
    override fun reply(value: Any?) {
        val list = value as? List<*>
        callback(
            if (list != null && list.size > 1) Result.failure(IllegalStateException("${list[0]}: ${list[1]}"))
            else Result.success(Unit)
        )
    }
}
