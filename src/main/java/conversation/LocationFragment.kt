package conversation

import android.Manifest
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.NetworkTaskThread
import app.ui.actions.BroadcastActionReceiver
import callbacks.HolderCallback
import com.google.android.gms.maps.model.LatLng
import com.simpfy.R
import livechat.widgets.LocationAdapter
import livechat.widgets.LocationListAdapter
import location.LocationApiClient

/**
 * The location picker: asks for the location permission (LocationPermissionCallback takes the
 * answer), connects a LocationApiClient for the visitor's position, searches the typed text
 * (NetworkTaskThread mode 0) and lists the suggestions, refreshed on each "locationreceiver"
 * broadcast. A tapped suggestion goes to the card that opened the picker.
 */
class LocationFragment : Fragment() {
    /** The suggestions list (LocationAdapter, whose row taps come back through [showLocation]). */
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

    /**
     * A searched place the visitor tapped: marked on the map with its title and the map centred on
     * it (when there is a map), then sent as the answer of the card that opened the picker, which closes.
     */
    fun showLocation(position: LatLng, title: String?) {
        searchedLocation = position
        googleMap?.addMarker(com.google.android.gms.maps.model.MarkerOptions().position(position).title(title))
        moveCamera(position, null)
        (locationCallback as? HolderCallback)?.onLocationPicked(position.latitude, position.longitude, title)
        parentFragmentManager.popBackStack()
    }
    private val suggestionsReceiver = BroadcastActionReceiver(this, 6)
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionCallback = LocationPermissionCallback(this)
        adapter = LocationAdapter().also { it.listener = permissionCallback }
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), permissionCallback as ActivityResultCallback<Map<String, Boolean>>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val search = EditText(inflater.context)
        search.setHint(R.string.siq_search)
        // Each change of the text searches it near the visitor; the results come as a broadcast.
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                if (!text.isNullOrBlank()) {
                    val task = NetworkTaskThread(0)
                    task.subject = text.toString()
                    task.payload = currentLocation
                    task.start()
                }
            }
        })
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        val picker = LinearLayout(inflater.context)
        picker.orientation = LinearLayout.VERTICAL
        picker.setBackgroundColor(Color.WHITE)
        picker.isClickable = true
        picker.addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        picker.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return picker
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
        (adapter as? LocationAdapter)?.userLocation = currentLocation
        adapter?.notifyDataSetChanged()
    }
}
