package app.strings

import android.content.Context
import com.simpfy.R

/** Texts the pre-chat form shows once a chat or call could not reach an operator. */
object StringResource {
    /** A started chat that no operator took (status 3). */
    @JvmStatic
    fun resolve(context: Context): String = chatMissed(context)

    @JvmStatic
    fun chatMissed(context: Context): String = context.getString(R.string.siq_prechat_chat_missed)

    @JvmStatic
    fun callMissed(context: Context): String = context.getString(R.string.siq_prechat_call_missed)
}
