/*
 * Routes Android callbacks for ChatFragment through one class, with the constructor's kind
 * choosing the branch in onActivityResult. Kinds 0 and 1 read camera and microphone permission
 * results. Kind 2 turns picked documents into attachment messages for a pending file-upload
 * widget, and kinds 3, 4 and the rest hand their results on to coroutines. onFragmentResult opens
 * or joins a chat from a returned bundle, and onApplyWindowInsets scrolls to the newest message
 * once the keyboard shows. The class keeps no state beyond kind and fragment, and its branches
 * read and write the fragment's fields, such as chat, chatId and activeDialog.
 */
package app.chat.ui

import chat.messages.info.ChatAdapter
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import dispatchers.AppDispatchers
import dialogs.GdprDialogBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import device.TimeUtils
import helpers.AppHelper
import util.DialogHelper
import util.FileUtil as FileHelper

/**
 * Handles activity results, fragment results and window insets for the chat fragment;
 * [kind] selects which callback this instance serves.
 */
class ChatCallbackDispatcher(
    private val kind: Int,
    private val fragment: ChatFragment
) : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener, FragmentResultListener {

    /**
     * The result's type depends on kind: a Boolean for 0 and 1, an ActivityResult for 2 to 4 and a
     * nullable Uri otherwise, so each launcher must be registered with the matching kind.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // If granted, message sync starts. If denied while a rationale can still be shown,
                // a toast appears. If denied when the system would no longer show a rationale, a
                // permission dialog with the camera text opens instead.
                if (result as Boolean) {
                    fragment.startMessageSync()
                } else if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    AppHelper.showToast(R.string.mobilisten_permission_camera_denied)
                } else {
                    val activity = fragment.activity
                    val string = fragment.activity?.resources?.getString(R.string.livechat_permission_camera)
                    DialogHelper.showPermissionDialog(activity, 305, string ?: "")
                }
            }

            1 -> {
                // Only denial is handled, since a granted microphone permission needs no action
                // here; the same rationale split as kind 0 picks between toast and dialog.
                if (!(result as Boolean)) {
                    if (fragment.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        AppHelper.showToast(R.string.mobilisten_permission_microphone_denied)
                    } else {
                        val activity = fragment.activity
                        val string =
                            fragment.context?.resources?.getString(R.string.livechat_permission_microphone)
                        DialogHelper.showPermissionDialog(activity, 305, string ?: "")
                    }
                }
            }

            2 -> {
                val activityResult = result as ActivityResult
                val uploadMessage = fragment.lastMessage
                // The result is used only when the last message is a file upload widget.
                if (activityResult.resultCode == Activity.RESULT_OK && uploadMessage != null &&
                    uploadMessage.messageType == Message.Type.WidgetFileUpload
                ) {
                    val intent = activityResult.data
                    // A multi-select result arrives as clipData and a single pick as data; with
                    // neither there is nothing to upload.
                    if (intent?.clipData == null && intent?.data == null) {
                        AppHelper.showToast(R.string.mobilisten_file_uri_error)
                    } else {
                        // clipData wins when both are present, so a multi-select never falls back
                        // to the single data URI.
                        val uris = if (intent?.clipData != null) {
                            val clipData = intent.clipData!!
                            (0 until clipData.itemCount).mapTo(ArrayList()) { clipData.getItemAt(it).uri }
                        } else {
                            listOf(intent?.data!!)
                        }
                        val meta = uploadMessage.meta
                        // Missing limits default to -1 on both ends.
                        val minimumLimit = meta?.inputCard?.minimumLimit ?: -1
                        val maximumLimit = uploadMessage.meta?.inputCard?.maximumLimit ?: -1
                        val size = uris.size
                        // For example, with limits 1 and 3, picking 2 files passes. Picking 4
                        // reaches the maximum dialog below, which shows 3. With a minimum of 2, a
                        // single file reaches the minimum dialog, which shows 2.
                        if (minimumLimit <= size && size <= maximumLimit) {
                            // fileTime feeds the cached file name and the message. It rises by one
                            // per URI, so files picked together at time t get t, t+1 and t+2.
                            var fileTime = TimeUtils.currentTime()
                            val uploadedMessages = ArrayList<Message>()
                            val cachedFiles = ArrayList<File>()
                            // Any failure in the loop sets this to 0. The loop still runs over the
                            // remaining URIs, but then none of the batch is sent.
                            var sendAllowed = 1
                            for (uri in uris) {
                                try {
                                    val fileSize = fragment.getFileSize(uri!!)
                                    // Files above 10 MB are rejected
                                    if (fileSize <= 10485760L) {
                                        if (uri.path != null) {
                                            val stream = fragment.openUriStream(uri)
                                            val fileNameFromUri = FileHelper.getFileNameFromUri(uri)
                                            // The picked content is copied into the cache
                                            // directory, and the message is built from that copy
                                            // rather than from the URI.
                                            val file = FileHelper.writeFileToCacheDirectory(
                                                stream,
                                                FileHelper.getFileName(fileNameFromUri, fileTime)
                                            )!!
                                            cachedFiles.add(file)
                                            val type = fragment.context?.contentResolver?.getType(uri)
                                            val message = fragment.buildAttachmentMessage(
                                                file,
                                                type,
                                                fileSize,
                                                fileNameFromUri,
                                                fileTime
                                            )
                                            // A null message is skipped without clearing
                                            // sendAllowed, so the rest of the batch can still be
                                            // sent.
                                            if (message != null) {
                                                uploadedMessages.add(message)
                                            }
                                        } else {
                                            AppHelper.showToast(R.string.mobilisten_file_uri_error)
                                            sendAllowed = 0
                                        }
                                    } else {
                                        sendAllowed = 0
                                        // The dialog's listener is bound to the upload widget
                                        // message, and the dialog is shown once for each oversized
                                        // file in the batch.
                                        fragment.showFileSizeLimitDialog(
                                            true,
                                            DialogConfirmListener(fragment, uploadMessage)
                                        )
                                    }
                                } catch (error: Throwable) {
                                    // Any throw, including from the non-null assertions on the URI
                                    // or the cached file, is logged and blocks the send instead of
                                    // escaping the callback.
                                    LiveChatUtil.log(error)
                                    sendAllowed = 0
                                }
                                fileTime += 1L
                            }
                            val chat: SalesIQChat? = fragment.chat
                            // Sending needs a chat with chid, visitorid and rchatid all set;
                            // otherwise the built messages and their cached copies stay unsent.
                            if (chat != null && sendAllowed != 0 && chat.chid != null && chat.visitorid != null &&
                                chat.rchatid != null
                            ) {
                                val messageIds = uploadedMessages.map { it.id }
                                val model: ChatViewModel = fragment.getChatViewModel()
                                val convID = chat.convID
                                val chid = chat.chid
                                val visitorid = chat.visitorid!!
                                val messagesToSend = ArrayList<Message>()
                                for (message in uploadedMessages) {
                                    val extras = message.extras
                                    // Every message carries the ids of all messages sent together
                                    val updatedExtras = if (extras != null) {
                                        // Components one to seven and nine are kept, and only the
                                        // eighth is replaced with messageIds.
                                        extras.copy(
                                            extras.component1(),
                                            extras.component2(),
                                            extras.component3(),
                                            extras.component4(),
                                            extras.component5(),
                                            extras.component6(),
                                            extras.component7(),
                                            messageIds,
                                            extras.component9()
                                        )
                                    } else {
                                        null
                                    }
                                    // Messages are copied rather than changed in place, and a
                                    // message without extras goes out with null extras.
                                    messagesToSend.add(message.copy(extras = updatedExtras))
                                }
                                // The view model receives the whole batch in a single call.
                                model.sendAllAsSingleMessage(convID, chid, visitorid, messagesToSend)
                            }
                        } else if (minimumLimit > uris.size) {
                            // Too few files were picked: the dialog's positive button goes through
                            // the widget listener, and the minimum is filled into the message
                            // format.
                            val listener = DialogConfirmListener(fragment, uploadMessage)
                            val context = fragment.context
                            val string =
                                fragment.getString(R.string.mobilisten_minimum_file_selection_limit_error)
                            // Keeping the dialog in activeDialog gives the fragment a handle on
                            // it.
                            fragment.activeDialog = GdprDialogBuilder.showDialog(
                                context,
                                message = String.format(string, minimumLimit),
                                positiveText = fragment.getString(R.string.mobilisten_file_upload_dialog_error_select_text),
                                positiveButtonClickListener = listener,
                                negativeText = fragment.getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
                            )
                        } else {
                            // Reached when the count is above the maximum; the maximum is filled
                            // into the message.
                            val listener = DialogConfirmListener(fragment, uploadMessage)
                            val context = fragment.context
                            val string =
                                fragment.getString(R.string.mobilisten_maximum_file_selection_limit_error)
                            fragment.activeDialog = GdprDialogBuilder.showDialog(
                                context,
                                message = String.format(string, maximumLimit),
                                positiveText = fragment.getString(R.string.mobilisten_file_upload_dialog_error_select_text),
                                positiveButtonClickListener = listener,
                                negativeText = fragment.getString(R.string.mobilisten_email_confirmation_dialog_cancel_text)
                            )
                        }
                    }
                }
            }

            3 -> {
                val activityResult = result as ActivityResult
                // Nothing happens unless the result code is -1. The work then runs on the IO
                // dispatcher and is cancelled along with the fragment's lifecycle.
                if (activityResult.resultCode == -1) {
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { attachmentUriCoroutine(fragment, activityResult) }
                    )
                }
            }

            4 -> {
                val activityResult = result as ActivityResult
                // Unlike kind 3, this launches for every result code and uses
                // the SDK's main scope rather than the fragment's lifecycleScope.
                AppDispatchers.main.launch(block = PendingSyncHandler(activityResult, fragment))
            }

            else -> {
                // The media picker returns a nullable Uri; null means nothing was picked, which is
                // only logged.
                val uri = result as Uri?
                if (uri != null) {
                    // No dispatcher is passed to the fragment's lifecycleScope, so unlike kind 3
                    // the handler starts on the main thread.
                    fragment.lifecycleScope.launch { fragment.UriHandlerCoroutine(uri) }
                } else {
                    LiveChatUtil.log("MediaPicker - No media selected")
                }
            }
        }
    }

    /**
     * The request key is ignored, and the bundle's contents pick the branch. A proactive-chat join
     * reloads the chat from the stored chatId and rechecks consent. Otherwise, a bundle with chid
     * switches the fragment to that chat.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        if (bundle.getBoolean("join_proactive_chat")) {
            fragment.chat = LiveChatUtil.getChat(fragment.chatId)
            fragment.checkChatConsent(fragment.chat, LiveChatUtil.getChatConsentConfig())
        } else {
            val string = bundle.getString("chid")
            if (string != null) {
                // conversationId and chatId are set before initChat is launched; a bundle without
                // chid changes nothing.
                fragment.conversationId = bundle.getString("acknowledgement_key")
                fragment.chatId = string
                fragment.lifecycleScope.launch { fragment.initChat() }
                // The inline form's question goes out as the composer's text does.
                bundle.getString("question")?.let { fragment.sendTextMessage(it, null) }
            }
        }
    }

    /**
     * Acts as a one-shot listener: the first time the keyboard shows, it scrolls to the bottom and
     * clears the root view's insets listener, so later inset changes no longer scroll.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (fragment.isKeyboardShown()) {
            fragment.scrollToBottom(false)
            val rootView = fragment.getRootView()!!
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        }
        // Insets always go on to the default handling, whether or not the keyboard is up.
        return ViewCompat.onApplyWindowInsets(view, insets)
    }
}
