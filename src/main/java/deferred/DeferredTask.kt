package deferred

import app.camera.dispatch.DispatchAdapter
import callbacks.PendingResult
import channels.ChannelResult

/**
 * Posted to the plugin's handler: hands a result to the reply its adapter is waiting to give (kind 7:
 * the articles list). The flag says whether the payload is an error's details (false: a success).
 */
class DeferredTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
    @JvmField val isError: Boolean,
) : Runnable {
    override fun run() {
        val reply = ((owner as DispatchAdapter).value as PendingResult).result as ChannelResult
        if (isError) reply.error(kind.toString(), null, payload) else reply.success(payload)
    }
}
