/*
 * An event carrying a new chat's start result, the chat and an optional error string resource.
 */
package app.chatflow

import androidx.annotation.StringRes
import com.zoho.livechat.android.models.SalesIQChat

data class InitiateNewChatComplete(
    val isSuccess: Boolean,
    val chat: SalesIQChat?,
    @StringRes val errorStringResId: Int? = null
) : ChatEvent()
