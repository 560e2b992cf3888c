// Stands in for Play services' internal client state machine and composite client (obfuscated in
// the served AARs, so not reachable by name): the states, what they hold, and the connection listener
// that joins the real ConnectionCallbacks and OnConnectionFailedListener.
package gmsclient

import android.content.Context
import android.os.Bundle
import apicalls.ApiCall
import apis.ApiDescriptor
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

interface ConnectionListener : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener

/** One state of a client: what calls, connecting and disconnecting do in it. */
interface ClientState {
    fun begin()

    fun execute(call: ApiCall): ApiCall

    fun connect()

    fun disconnect(): Boolean

    fun refresh()

    fun onSuccess()

    fun handleConnected(connectionHint: Bundle?)

    fun handleSuspended(cause: Int)

    fun handleFailure(result: ConnectionResult, api: ApiDescriptor, isOptional: Boolean)
}

/** The scopes a client asks for. */
class ApiClientSettings {
    @JvmField
    var scopes: Set<Any> = emptySet()
}

class ClientStateHolder(
    @JvmField val lock: Lock,
    @JvmField val context: Context,
    @JvmField val clients: Map<Any, Api.Client>,
    @JvmField val settings: Any?,
    @JvmField val apiOptions: Any?,
    @JvmField val availability: Any?,
    @JvmField val clientBuilder: Any?,
) {
    @JvmField
    val condition: Condition = lock.newCondition()

    @JvmField
    val apiClient = ApiClientSettings()

    lateinit var state: ClientState
}

/** The connecting state: its clients are connecting, calls wait for them. */
class ConnectingState(
    @JvmField val holder: ClientStateHolder,
    @JvmField val settings: Any?,
    @JvmField val apiOptions: Any?,
    @JvmField val availability: Any?,
    @JvmField val clientBuilder: Any?,
    @JvmField val lock: Lock,
    @JvmField val context: Context,
) : ClientState {
    @JvmField
    val pending = ArrayList<ApiCall>()

    @JvmField
    var connected = false

    override fun begin() {
        pending.clear()
    }

    override fun execute(call: ApiCall): ApiCall {
        pending.add(call)
        return call
    }

    /** Already connecting: a second connect changes nothing. */
    override fun connect() = Unit

    override fun disconnect(): Boolean {
        pending.clear()
        return true
    }

    /** Nothing is cached while connecting, so there is nothing to refresh. */
    override fun refresh() = Unit

    override fun onSuccess() {
        connected = true
    }

    override fun handleConnected(connectionHint: Bundle?) {
        connected = true
    }

    override fun handleSuspended(cause: Int) {
        connected = false
    }

    override fun handleFailure(result: ConnectionResult, api: ApiDescriptor, isOptional: Boolean) {
        connected = false
    }
}

/** Two clients joined into one: connected once both have answered. */
class CompositeClient(
    @JvmField val lock: Lock,
    @JvmField val delegate: GoogleApiClient.ConnectionCallbacks,
    @JvmField val callbacks: GoogleApiClient.ConnectionCallbacks,
) {
    @JvmField
    var connectionResult: ConnectionResult? = null

    @JvmField
    var pendingResult: ConnectionResult? = null

    @JvmField
    var suspendPending = false

    @JvmField
    var finished = false

    fun finishConnecting() {
        if (connectionResult != null) finished = true
    }
}
