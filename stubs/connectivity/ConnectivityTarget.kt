package connectivity

import android.os.Handler

/** Stands in for an image library's dispatcher as its network receiver sees it: the handler that gets airplane-mode (10) and connectivity (9) messages. */
class ConnectivityTarget(@JvmField val handler: Handler)
