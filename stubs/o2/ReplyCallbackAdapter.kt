// Stands in for the webview plugin's second reply form (a Flutter plugin, not served here): the
// same answer handling as pd.ReplyCallback.
package o2

import channels.MessageChannel

class ReplyCallbackAdapter(callback: (Result<Unit>) -> Unit, kind: Int) : MessageChannel.Reply by pd.ReplyCallback(callback, kind)
