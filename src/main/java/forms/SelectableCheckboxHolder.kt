package forms

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A form's check-box row whose label text can be selected: a tap flips the box unless it selected
 * label text (ClickDispatcher 5).
 */
class SelectableCheckboxHolder(itemView: View, val checkBox: CheckBox, val label: TextView) :
    RecyclerView.ViewHolder(itemView)
