package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.chat.actions.ImageViewerRepositoryProvider
import app.chat.actions.SingletonProvider
import com.zoho.livechat.android.models.ChatImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repositories.MessagesRepository
import usecases.GetMediaMessages

/** The image viewer's state: the images of the chat it was opened from. */
class ImageViewerViewModel(application: Application) : AndroidViewModel(application) {

    val messagesRepositoryLazy: Lazy<MessagesRepository> =
        lazy { SingletonProvider.messagesRepositoryProvider() as MessagesRepository }

    private val getMediaMessages: GetMediaMessages by lazy { ImageViewerRepositoryProvider(this, 0)() as GetMediaMessages }

    /** The images as they are read from the messages table. */
    val imageSource = MutableStateFlow<List<ChatImage>>(emptyList())

    @Suppress("UNCHECKED_CAST")
    private val images: StateFlow<List<ChatImage>> by lazy {
        (ImageViewerRepositoryProvider(this, 1)() as MutableStateFlow<List<ChatImage>>).asStateFlow()
    }

    /** The images of the chat, oldest first. */
    fun chatImages(): StateFlow<List<ChatImage>> = images

    /** Starts reading the chat's images; the list follows the table until the view model is cleared. */
    fun loadImages(chatId: String) {
        viewModelScope.launch {
            getMediaMessages(chatId).collect { imageSource.value = it }
        }
    }
}
