// Stands in for the webview plugin's second reply form (a Flutter plugin, not served here): the
// same answer handling as webview.ReplyHandler.
package o2

import callbacks.SwitchCallback
import channels.MessageChannel

class ReplyCallbackAdapter(callback: SwitchCallback, kind: Int) : MessageChannel.Reply by webview.ReplyHandler(callback, kind)
