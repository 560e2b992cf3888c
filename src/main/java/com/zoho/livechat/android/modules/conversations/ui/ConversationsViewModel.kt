package com.zoho.livechat.android.modules.conversations.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.models.SalesIQChat
import events.ConversationEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The list screen's state, shared by the tabs of the list activity: the running table watch, the
 * search text it reloads with, the loaded list and the events for the screen.
 */
class ConversationsViewModel : ViewModel() {
    var watchJob: Job? = null
    var searchQuery: String = ""
    val conversations = MutableLiveData<List<SalesIQChat>>()

    /** The settings the screen's stores read. */
    val appSettings = MutableLiveData<Any?>(settings.AppSettings)
    val events = MutableSharedFlow<ConversationEvent>(extraBufferCapacity = 16)
}
