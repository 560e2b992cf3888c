package app.chat.card

import android.view.View
import app.chat.ui.ChatFragment
import forms.ValueData

/** An action card row: a chosen value goes to [listener], a tap on its image to [clickListener]. */
class ActionCardHolder(itemView: View) : BaseMessageHolder(itemView) {
    @JvmField
    var listener: ((ValueData) -> Unit)? = null

    @JvmField
    var clickListener: ChatFragment? = null
}
