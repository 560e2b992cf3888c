/*
 * Handles taps on a message's attachment area. With id 0 it first checks whether the attachment
 * has a non-empty local file. If it does, image messages open in MobilistenImageViewerActivity
 * with a shared-element transition and other files go to the fragment's openFile. Otherwise it
 * starts a download through BitmapDescriptorWrapper and rebinds the row. Any other id hands the
 * bound chat and message to the owner's sendMessageWithStatus, passing a MessageStatusCallback for
 * the result. The owner's message, chat, image view and status icon are read at click time, so the
 * listener acts on whatever the holder is bound to then.
 */
package app.chat.card

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.chat.ui.ChatFragment
import dimens.DimenUtils.dpToPx
import com.zoho.livechat.android.utils.LiveChatUtil.getLong as longId
import downloads.BitmapDescriptorWrapper
import formatting.MessageFormatter as TextFormatter
import util.FileNameUtils
import utils.IntUtils.orZero as valueOrZero
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

// id 0 opens a local attachment or starts fetching it; any other id sends the message with a status callback
internal class AttachmentClickListener(
    private val owner: MessageViewHolder,
    private val holder: ChatFragment?,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> {
                val layout = owner
                val c = holder
                // An attachment must exist with a declared size other than 0, and then its local
                // file must hold bytes. A path that points to a missing file has length 0, so a 2
                // MB attachment that was never downloaded counts as unavailable and falls to the
                // download branch.
                var isAttachmentAvailable = layout.message?.attachment != null && layout.message?.attachment?.size != 0L
                if (isAttachmentAvailable) {
                    val fileSize = layout.message!!.extras?.localFilePath?.let { File(it) }?.length()
                    isAttachmentAvailable = valueOrZero(fileSize) > 0
                }

                when {
                    // Only image messages open the viewer. If the fragment is null, nothing
                    // happens in either case.
                    isAttachmentAvailable -> if (layout.message?.messageType == Message.Type.Image) {
                        c?.let {
                            val sourceView = layout.imageView
                            val m = layout.message!!
                            try {
                                LiveChatUtil.hideKeyboard(
                                    c.chatViewHolder.inputView
                                )

                                val bundle = Bundle().apply {
                                    putString("chat_id", c.chat?.chid)
                                    putString("message_id", m.id)
                                    putString("file_path", m.extras?.localFilePath)
                                    // Server time is preferred, and client time is used only when
                                    // server time is not above 0. For example, serverTime 0 and
                                    // clientTime 1700 give 1700.
                                    putLong("time", (if (valueOrZero(m.serverTime) > 0) valueOrZero(m.serverTime) else valueOrZero(m.clientTime)))

                                    val sender = m.sender
                                    // A sender containing "$" shows the localized
                                    // livechat_messages_you string when a context exists.
                                    // Otherwise the formatted displayName is used. If the resource
                                    // lookup yields null, no display_name is put.
                                    if (sender == null || !sender.contains("\$", false) || c.context == null)
                                        putString(
                                            "display_name",
                                            TextFormatter.getInstance().format(m.displayName, null, false).toString()
                                        )
                                    else c.context?.resources?.getString(
                                        R.string.livechat_messages_you
                                    )?.let { putString("display_name", it) }

                                    m.attachment?.fileName?.let { putString("file_name", it) }
                                }

                                // The fragment's isAttached and attachmentImage are set before
                                // launching. The same visible rectangle is applied as the source
                                // view's clip bounds and passed to the viewer as clip_rect.
                                c.isAttached = true
                                val rect = Rect()
                                sourceView.getLocalVisibleRect(rect)
                                sourceView.clipBounds = rect
                                c.attachmentImage = sourceView

                                c.activity?.apply {
                                    val intent = Intent(
                                        c.activity,
                                        MobilistenImageViewerActivity::class.java
                                    ).apply {
                                        putExtras(bundle)
                                        putExtra("clip_rect", rect)
                                    }
                                    // sourceView is the shared element, registered under the name
                                    // chatImageTransition.
                                    val options = ActivityOptions.makeSceneTransitionAnimation(
                                        c.activity, sourceView, "chatImageTransition"
                                    )
                                    startActivity(intent, options.toBundle())
                                }
                            } catch (ex: Exception) {
                                // Any exception while preparing or launching is logged, and the
                                // click ends without opening the viewer.
                                LiveChatUtil.log(ex)
                            }
                        }
                    } else layout.message?.extras?.localFilePath?.let {
                        c?.openFile(File(it))
                    }

                    // This branch is reached when no usable local file exists. A message id
                    // already in downloadingIds is ignored, so repeated taps do not start a second
                    // download.
                    layout.message != null ->
                        if (layout.message?.id !in BitmapDescriptorWrapper.getInstance().downloadingIds) {
                            // The URL is built from the chat and the attachment. The file name is
                            // derived from the attachment name and the message id converted to a
                            // long.
                            val atid = BaseMessageHolder.getAttachmentUrl(layout.chat, layout.message!!.attachment)
                            BitmapDescriptorWrapper.getInstance().startDownload(
                                layout.message?.chatId, layout.message?.id, atid,
                                FileNameUtils.getFileName(
                                    layout.message!!.attachment?.fileName,
                                    longId(layout.message?.id)
                                ), valueOrZero(layout.message?.attachment?.size)
                            )
                            // The status icon switches to the cancel drawable with 4 dp padding.
                            // The row is then rebound with its current chat and message.
                            layout.statusIcon?.apply {
                                setImageResource(R.drawable.salesiq_vector_cancel_light)
                                val padding = dpToPx(4)
                                setPadding(padding, padding, padding, padding)
                            }
                            layout.bindMessage(layout.chat, layout.message!!)
                        }
                }
            }
            else -> {
                val layout = owner
                // chat and message are force-unwrapped, so this branch throws if the holder is not
                // bound.
                layout.sendMessageWithStatus(
                    layout.chat!!,
                    layout.message!!,
                    layout.statusIcon,
                    holder,
                    MessageStatusCallback(layout)
                )
            }
        }
    }
}
