package conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import livechat.widgets.PickerAdapter
import result.ResultCallback
import java.util.TimeZone

/**
 * The time-zone list of the calendar and time-slot cards: every zone the device knows, with its
 * name and GMT offset; the picked zone ("name", "id", "gmt") goes to [resultListener].
 */
class TimezonePicker : Fragment() {
    @JvmField
    var resultListener: ResultCallback<Any?>? = null

    @JvmField
    val timezones: ArrayList<Map<String, String>> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (timezones.isEmpty()) {
            for (id in TimeZone.getAvailableIDs()) {
                val zone = TimeZone.getTimeZone(id)
                val minutes = zone.rawOffset / 60000
                val gmt = String.format("GMT%s%02d:%02d", if (minutes < 0) "-" else "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
                timezones.add(mapOf("name" to zone.getDisplayName(false, TimeZone.LONG), "id" to id, "gmt" to gmt))
            }
        }
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = PickerAdapter(this)
        return list
    }
}
