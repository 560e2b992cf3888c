package forms

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** A form's check-box option row: a tap on the row flips its box (ClickDispatcher 4). */
class CheckboxOptionHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
