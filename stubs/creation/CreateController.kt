package creation

import auth.RequestCallback

/** Stands in for a credentials library's create-request controller: the callback told of the result. */
class CreateController(@JvmField val callback: RequestCallback)
