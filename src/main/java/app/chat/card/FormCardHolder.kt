package app.chat.card

import android.view.View
import forms.ReplyData

/** A form card row: its answers go to [callback]. */
class FormCardHolder(itemView: View) : BaseMessageHolder(itemView) {
    @JvmField
    var callback: ((ReplyData) -> Unit)? = null
}
