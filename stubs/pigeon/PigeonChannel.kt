// Stands in for Flutter's BasicMessageChannel as the Pigeon code uses it: a message sent on the
// named channel to the host app's handler, whose answer goes to the reply.
package pigeon

import channel.ChannelMessenger
import channel.MethodCall
import channel.MethodResult

class PigeonChannel(val messenger: ChannelMessenger, val name: String, val codec: Any?, val taskQueue: Any?) {
    fun send(message: List<Any?>, reply: (Any?) -> Unit) {
        messenger.sendToHost(name, MethodCall(name, message), object : MethodResult {
            override fun success(result: Any?) = reply(result)
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = reply(listOf(errorCode, errorMessage, errorDetails))
            override fun notImplemented() = reply(listOf("channel-error", "Unable to establish connection on channel: $name", ""))
        })
    }
}
