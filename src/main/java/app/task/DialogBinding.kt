package app.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.simpfy.R

/** The chat screen's in-place dialog (layout siq_dialog_overlay): a dimmed overlay holding a card. */
class DialogBinding(val overlay: View, val card: LinearLayout) {
    companion object {
        /** Inflated for [parent] but not added to it; the caller adds the overlay. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): DialogBinding {
            val overlay = inflater.inflate(R.layout.siq_dialog_overlay, parent, false)
            return DialogBinding(overlay, overlay.findViewById(R.id.siq_dialog_card))
        }
    }
}
