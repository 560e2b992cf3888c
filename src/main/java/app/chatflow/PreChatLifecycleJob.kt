/*
 * Collects pre-chat state only while the owner is at least STARTED: repeatOnLifecycle cancels
 * collection below STARTED, restarts it on each return, and returns once the lifecycle is
 * destroyed.
 */
package app.chatflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.chat.callbacks.DispatchingCallback
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.PreChatFormViewModel

internal object PreChatLifecycleJob {

    suspend fun run(
        lifecycleOwner: LifecycleOwner,
        viewModel: PreChatFormViewModel,
        callback: DispatchingCallback,
    ) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PreChatFlowCollector.run(viewModel, callback)
        }
    }
}
