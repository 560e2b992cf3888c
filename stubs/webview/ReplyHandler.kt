// Stands in for the webview plugin's Pigeon reply handler: a reply of [code, message, details]
// is an error, anything else a success, handed to the callback.
package webview

import callbacks.SwitchCallback
import channels.MessageChannel

class ReplyHandler(val callback: SwitchCallback, val kind: Int) : (Any?) -> Unit, MessageChannel.Reply {
    override fun invoke(reply: Any?) {
        val error = reply as? List<*>
        callback(if (error != null && error.size > 1) Result.failure(IllegalStateException("${error[0]}: ${error[1]}")) else Result.success(Unit))
    }

    override fun reply(value: Any?) = invoke(value)
}
