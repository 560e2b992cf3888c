// Stands in for the Flutter engine's BasicMessageChannel: a named channel on the messenger whose
// handler takes one message and answers it, and that sends messages to the host app.
package channels

import channel.ChannelMessenger
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult
import messaging.Codec

class MessageChannel(val messenger: ChannelMessenger, val name: String, val codec: Codec, val taskQueue: Any?) {
    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: MethodResult)
    }

    fun interface Reply {
        fun reply(value: Any?)
    }

    fun setMessageHandler(handler: MessageHandler?) {
        messenger.setMethodCallHandler(name, handler?.let { h -> MethodCallHandler { call, result -> h.onMessage(call.arguments, result) } })
    }

    /** The host app's answer reaches the reply: its value, or [code, message, details]. */
    fun send(message: Any?, reply: Reply) {
        messenger.sendToHost(name, MethodCall("send", message), object : MethodResult {
            override fun success(result: Any?) = reply.reply(result)
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
                reply.reply(listOf(errorCode, errorMessage, errorDetails))
            override fun notImplemented() = reply.reply(null)
        })
    }
}
