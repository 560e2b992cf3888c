package com.zoho.livechat.android.modules.conversations.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.models.SalesIQChat
import events.ConversationEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The list screen's state, shared by the tabs of the list activity: the running table watch (g),
 * the search text it reloads with (h), the loaded list (f) and the events for the screen.
 */
class ConversationsViewModel : ViewModel() {
    var g: Job? = null
    var h: String = ""
    val f = MutableLiveData<List<SalesIQChat>>()

    /** The settings the screen's stores read. */
    val c = MutableLiveData<Any?>(settings.AppSettings)
    val events = MutableSharedFlow<ConversationEvent>(extraBufferCapacity = 16)
}
