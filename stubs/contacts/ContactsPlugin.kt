// Stands in for the contacts Flutter plugin's method handler (not served): the calls it answers
// and the main-thread handler its replies go through.
package contacts

import android.os.Handler
import android.os.Looper
import channel.ChannelCall
import result.ChannelResult

abstract class ContactsPlugin {
    val mainHandler = Handler(Looper.getMainLooper())

    abstract fun handleCall(call: ChannelCall, result: ChannelResult)
}
