package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle

/**
 * The location picker's link to the device's location: connect() reads the last known position
 * (GPS, then network) and tells [onConnected]; lastLocation keeps it.
 */
class LocationApiClient(private val context: Context, private val onConnected: (Bundle?) -> Unit) {
    private var connected = false
    var lastLocation: Location? = null
        private set

    fun isConnected(): Boolean = connected

    @SuppressLint("MissingPermission")
    fun connect() {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        lastLocation = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
            .firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        connected = true
        onConnected(null)
    }
}
