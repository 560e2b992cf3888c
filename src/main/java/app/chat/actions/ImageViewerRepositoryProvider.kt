/*
 * Index 0 builds a GetMediaMessages use case over the image viewer's messages repository, and
 * every other index returns the view model's image source.
 */
package app.chat.actions

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import usecases.GetMediaMessages

class ImageViewerRepositoryProvider(
    private val viewModel: ImageViewerViewModel,
    private val index: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (index) {
        0 -> GetMediaMessages(viewModel.messagesRepositoryLazy.value)
        else -> viewModel.imageSource
    }
}
