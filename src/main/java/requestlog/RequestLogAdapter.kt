/*
 * Fills the request-log list with one plain TextView row per entry of the holder's requests list,
 * showing the entry's toString. Row count and text are read from that list on each call, so the
 * list must not shrink between count and bind.
 */
package requestlog

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import device.DeviceInfo

/** The rows of the request-log dialog: one recorded REST call (method, path, status) a row. */
class RequestLogAdapter(private val holder: RequestLogHolder) : RecyclerView.Adapter<RequestLogAdapter.RowHolder>() {
    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val text = TextView(parent.context)
        text.typeface = DeviceInfo.fonts().regularFont
        /**
         * Four dp above and below, converted to pixels, and no side padding.
         */
        text.setPadding(0, DeviceInfo.dpToPx(4f), 0, DeviceInfo.dpToPx(4f))
        return RowHolder(text)
    }

    override fun onBindViewHolder(row: RowHolder, position: Int) {
        row.text.text = holder.requests[position].toString()
    }

    override fun getItemCount(): Int = holder.requests.size
}
