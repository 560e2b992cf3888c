package conversation

import android.Manifest
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.BroadcastActionReceiver
import com.google.android.gms.maps.model.LatLng
import livechat.widgets.LocationListAdapter
import location.LocationApiClient

/**
 * The location picker: asks for the location permission (LocationPermissionCallback takes the
 * answer), connects a LocationApiClient for the visitor's position, and lists the search
 * suggestions, refreshed on each "locationreceiver" broadcast.
 */
class LocationFragment : Fragment() {
    /** The suggestions list; LocationAdapter fills it once its row click handler is in the build. */
    var adapter: LocationListAdapter? = null
    @JvmField
    var locationApiClient: LocationApiClient? = null
    var currentLocation: LatLng? = null

    /** The map the picker shows, once it is ready; the positions it can centre on. */
    @JvmField
    var googleMap: com.google.android.gms.maps.GoogleMap? = null
    var pickedLocation: LatLng? = null
    var searchedLocation: LatLng? = null
    val defaultLocation: LatLng = LatLng(0.0, 0.0)

    /** Where a picked place goes (the location card that opened the picker). */
    @JvmField
    var locationCallback: Any? = null

    /** Centres the map on the position (at the zoom, when one is given). */
    fun moveCamera(target: LatLng?, zoom: Float?) {
        val map = googleMap ?: return
        val position = target ?: return
        map.moveCamera(if (zoom != null) com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, zoom)
            else com.google.android.gms.maps.CameraUpdateFactory.newLatLng(position))
    }

    /** A searched place: marked on the map with its title, and the map centred on it. */
    fun showLocation(position: LatLng, title: String?) {
        searchedLocation = position
        googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(position).title(title))
        moveCamera(position, null)
    }
    private val suggestionsReceiver = BroadcastActionReceiver(this, 6)
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionCallback(this) as ActivityResultCallback<Map<String, Boolean>>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(suggestionsReceiver, IntentFilter("locationreceiver"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(suggestionsReceiver)
    }

    /** A client for the device's location, connected at once. */
    fun initLocationApiClient() {
        val client = LocationApiClient(requireContext(), ::onConnected)
        locationApiClient = client
        client.connect()
    }

    /** The client is connected: the visitor's last known position becomes the current location. */
    fun onConnected(bundle: Bundle?) {
        val location = locationApiClient?.lastLocation ?: return
        currentLocation = LatLng(location.latitude, location.longitude)
        adapter?.notifyDataSetChanged()
    }
}
