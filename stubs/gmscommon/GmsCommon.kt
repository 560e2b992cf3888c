// Play services' ConnectionResult under the name the code uses, and a stand-in for its internal
// context binding (obfuscated in the served AAR): a context and whether it was bound.
package gmscommon

import android.content.Context

typealias ConnectionResult = com.google.android.gms.common.ConnectionResult

class ContextBinding(@JvmField val context: Context, @JvmField val bound: Boolean)
