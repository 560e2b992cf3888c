package connection

import java.util.UUID

/**
 * A live connection as its keep-alive work knows it: the identifier the worker serves it by, and the
 * id of the keep-alive work queued for it (set when that work is enqueued).
 */
class KeepAliveConnection(@JvmField val connectionIdentifier: String?) {
    @Volatile
    @JvmField
    var keepAliveWorkId: UUID? = null
}
