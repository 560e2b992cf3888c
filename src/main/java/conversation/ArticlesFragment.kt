package conversation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.chat.card.ArticlesCallbackHolder
import articles.ArticleCallback
import com.google.gson.JsonParser
import com.simpfy.R
import com.zoho.livechat.android.models.TimeslotDay
import livechat.widgets.PickerAdapter
import result.ResultCallback
import java.util.Locale
import java.util.TimeZone

/**
 * The picker a time-slot or calendar card opens (its meta as JSON under "data"): the card's free
 * times per date (input_card.options, {date: [times]}) as the slot grid in date order, else a date picker; a
 * time-zone row opens [TimezonePicker]. Submit hands the picked "date time" or date with the zone
 * to [callback] (the card that opened it) and closes.
 */
class ArticlesFragment : Fragment() {
    /** ArticlesCallbackHolder for a time-slot card, ArticleCallback kind 14 for a calendar card. */
    @JvmField
    var callback: Any? = null

    private var zoneId: String = TimeZone.getDefault().id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val options = arguments?.getString("data")?.let { JsonParser.parseString(it).asJsonObject }
            ?.getAsJsonObject("input_card")?.get("options")
        val zone = TextView(context)
        zone.text = zoneId
        zone.setOnClickListener {
            val zones = TimezonePicker()
            zones.resultListener = object : ResultCallback<Any?> {
                override fun onResult(result: Any?) {
                    zoneId = (result as Map<*, *>)["id"] as String
                    zone.text = zoneId
                }
            }
            parentFragmentManager.beginTransaction().add(R.id.siq_articles_framelayout, zones, null)
                .addToBackStack(null).commitAllowingStateLoss()
        }
        val picker = LinearLayout(context)
        picker.orientation = LinearLayout.VERTICAL
        picker.setBackgroundColor(Color.WHITE)
        picker.isClickable = true
        picker.addView(zone)
        val pick: () -> String?
        if (options != null && options.isJsonObject) {
            val slots = PickerAdapter(1)
            slots.items = ArrayList(options.asJsonObject.entrySet().sortedBy { it.key }.map { TimeslotDay(it.key, it.value.asJsonArray) })
            slots.source = ""
            val list = RecyclerView(context)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = slots
            picker.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, 0)
            (list.layoutParams as LinearLayout.LayoutParams).weight = 1f
            pick = { (slots.source as String).ifEmpty { null } }
        } else {
            val date = DatePicker(context)
            picker.addView(date)
            pick = { String.format(Locale.US, "%04d-%02d-%02d", date.year, date.month + 1, date.dayOfMonth) }
        }
        val submit = Button(context)
        submit.setText(R.string.livechat_common_submit)
        submit.setOnClickListener {
            val picked = pick() ?: return@setOnClickListener
            val answer = "$picked $zoneId"
            (callback as? ArticlesCallbackHolder)?.onPicked(answer)
            (callback as? ArticleCallback)?.onPicked(answer)
            parentFragmentManager.popBackStack()
        }
        picker.addView(submit)
        return picker
    }
}
