package callbacks

import app.chat.card.InputCardViewHolder
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * The location picker's answer for the card that opened it (kind 15: a location card): the picked
 * place goes out as the visitor's answer ("latitude,longitude" with the place's name shown).
 */
class HolderCallback(@JvmField val owner: Any, @JvmField val kind: Int) {
    fun onLocationPicked(latitude: Double, longitude: Double, name: String?) {
        val holder = owner as InputCardViewHolder
        val value = "$latitude,$longitude"
        holder.pickerCallback?.sendRespondedMessage(name ?: value, Message.Type.Text, value, null)
    }
}
