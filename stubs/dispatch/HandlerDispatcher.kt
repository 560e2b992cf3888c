// Stands in for kotlinx-coroutines-android's HandlerContext (internal there): the Handler a delayed
// resume is posted on.
package dispatch

import android.os.Handler

class HandlerDispatcher(@JvmField val handler: Handler)
