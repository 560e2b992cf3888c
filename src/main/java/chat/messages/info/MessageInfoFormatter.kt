/*
 * Turns a message's info payload into styled, localized text for the chat view. formatInfoMessage
 * matches the payload's mode string to a known mode and fills that mode's string resource with
 * names and a formatted server time. It records each name it inserts in namesToBold, and
 * mediaString appends to the same list for media events. The text is then paired with a key from
 * AcknowledgementKeyResolver, run through the shared MessageFormatter, and can have the recorded
 * names bolded. Invite messages return early on their own path and can carry a VisitorLinkSpan; a
 * missing payload, mode, template or formatted result yields null.
 */
package chat.messages.info

import acknowledgement.AcknowledgementKeyResolver
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import device.TimeUtils
import formatting.MessageFormatter
import helpers.IntUtils

/**
 * Holds no state; the only data passed between its two methods is the namesToBold list that
 * mediaString fills for formatInfoMessage.
 */
object MessageInfoFormatter {
    /**
     * sharingState and removeUrl are read only in the Invite branch (2 enables the action text,
     * removeUrl allows the link span), while boldName is read only on the shared path after the
     * when, so it has no effect on invites.
     */
    @JvmStatic
    fun formatInfoMessage(
        context: Context,
        sharingState: Int?,
        message: Message,
        removeUrl: Boolean,
        boldName: Boolean
    ): Spannable? {
        // A message without an info payload yields null before any resource lookup.
        val infoMessage = message.infoMessage
        if (infoMessage == null) {
            return null
        }
        // Names are trimmed here and inserted in this form, so the bolding pass can find them
        // verbatim in the final text.
        val operatorName = infoMessage.userList?.name?.trim()
        val userName = infoMessage.operationUser?.name?.trim()
        // Entries may be null when a name is missing; the bolding pass turns them into empty
        // strings.
        val namesToBold = ArrayList<String?>()
        var str: String? = null
        val mode = infoMessage.mode
        // A payload without a mode skips every branch and ends at the final return null.
        if (mode != null) {
            // Underscores are stripped from the raw mode first, so a value such as "a_b_c" becomes
            // "abc"; entries whose own value contains underscores can then match only through the
            // second, underscore-free test.
            val modeValue = mode.replace("_", "")
            // Matches the mode either directly or with all underscores ignored
            val siQInfoMode = Message.InfoMessage.Mode.entries.firstOrNull {
                it.value.equals(modeValue, ignoreCase = true) ||
                    it.value.replace("_", "").equals(modeValue.replace("_", ""), ignoreCase = true)
            }
            // An unrecognized mode returns null instead of falling back to generic text.
            if (siQInfoMode == null) {
                return null
            }
            when (siQInfoMode) {
                // Shares its template with JoinSupport, but the name comes from userList rather
                // than operationUser.
                Message.InfoMessage.Mode.AddSupportRepresentative -> {
                    namesToBold.add(operatorName)
                    str = context.getString(
                        R.string.livechat_messages_info_operator_joined,
                        operatorName,
                        TimeUtils.formatTime(message.serverTime)
                    )
                }

                // If transferMessageIfConfEnabled is null or empty, the template with userName is
                // used; otherwise transferMessage is shown as given, nothing is recorded for
                // bolding, and a null transferMessage ends in null.
                Message.InfoMessage.Mode.AcceptTransfer -> {
                    str =
                        if (infoMessage.transferMessageIfConfEnabled.isNullOrEmpty()) {
                            namesToBold.add(userName)
                            context.getString(R.string.livechat_messages_info_transfer_accept, userName)
                        } else infoMessage.transferMessage
                }

                Message.InfoMessage.Mode.AcceptForward -> {
                    namesToBold.add(userName)
                    str = context.getString(
                        R.string.livechat_messages_info_acceptforward,
                        userName
                    )
                }

                Message.InfoMessage.Mode.ForwardSupport -> {
                    namesToBold.add(userName)
                    str = context.getString(
                        R.string.livechat_messages_info_forward,
                        userName
                    )
                }

                // Both modes share the operator-joined template with the operation user's name and
                // the server time.
                Message.InfoMessage.Mode.JoinSupport, Message.InfoMessage.Mode.ChatMonitorJoin -> {
                    namesToBold.add(userName)
                    str = context.getString(
                        R.string.livechat_messages_info_operator_joined,
                        userName,
                        TimeUtils.formatTime(message.serverTime)
                    )
                }

                Message.InfoMessage.Mode.ReOpen -> str =
                    context.getString(R.string.livechat_messages_info_reopen)

                Message.InfoMessage.Mode.EndChat, Message.InfoMessage.Mode.ChatClosed -> {
                    namesToBold.add(userName)
                    str = context.getString(
                        R.string.siq_chat_info_message_chat_ended,
                        userName,
                        TimeUtils.formatTime(message.serverTime)
                    )
                }

                // All three missed modes map to one fixed string with no arguments, so nothing is
                // bolded.
                Message.InfoMessage.Mode.MissedChat, Message.InfoMessage.Mode.ChatMissed, Message.InfoMessage.Mode.BotTransferMissed -> str =
                    context.getString(R.string.livechat_messages_info_missedchat)

                // Both names pass through IntUtils.formatName and MessageFormatter.formatText
                // before insertion, and their toString forms are what gets recorded, so the
                // bolding search matches the inserted text rather than the raw names.
                Message.InfoMessage.Mode.Transfer -> {
                    val name = infoMessage.transferTo?.name
                    if (name != null) {
                        val formatter = MessageFormatter.getInstance()
                        val formattedUserName = userName?.let { IntUtils.formatName(it) }
                        // The array is spread as format arguments: index 0 is the transferring
                        // user, index 1 the transfer target.
                        val args = arrayOfNulls<Any>(2)
                        args[0] = formatter.formatText(formattedUserName, null, true)
                        val transferToName = MessageFormatter.getInstance()
                            .formatText(IntUtils.formatName(name), null, true)
                        args[1] = transferToName
                        namesToBold.add(args[0]?.toString())
                        namesToBold.add(transferToName.toString())
                        str = context.getString(
                            R.string.livechat_messages_info_agenttransfer,
                            *args
                        )
                    } else {
                        // Without a target name str stays null, and the method ends in null.
                        str = null
                    }
                }

                // Action text is added only when an operation is present and sharingState is 2;
                // ScreenShareRequest links to startUrl with the share-now label,
                // ScreenShareJoinRequest links to joinUrl with the join-now label, and any other
                // operation adds no action.
                Message.InfoMessage.Mode.Invite -> {
                    var startUrl: String? = null
                    var actionText: String? = null

                    if (infoMessage.operation != null && sharingState == 2) {
                        when (infoMessage.operation!!) {
                            Message.InfoMessage.Operation.ScreenShareRequest -> {
                                startUrl = infoMessage.startUrl
                                actionText = context.getString(R.string.livechat_messages_info_remote_assistance_share_now)
                            }

                            Message.InfoMessage.Operation.ScreenShareJoinRequest -> {
                                startUrl = infoMessage.joinUrl
                                actionText = context.getString(R.string.livechat_messages_info_remote_assistance_join_now)
                            }

                            else -> actionText = null
                        }
                    }
                    // With no action the template still receives an empty string, so one resource
                    // serves both cases.
                    val linkText = actionText ?: ""
                    namesToBold.add(userName)
                    val inviteText = context.getString(
                        R.string.livechat_messages_info_remote_assistance,
                        userName,
                        linkText
                    )
                    // This branch formats and returns on its own, so the bolding pass below never
                    // runs for invites even though userName was recorded.
                    val formattedMessage = Message.KeyedText(inviteText, AcknowledgementKeyResolver.resolve(inviteText))
                    val formatted = MessageFormatter.getInstance().format(formattedMessage)
                    if (formatted == null)
                        return null

                    val spannable = SpannableString.valueOf(formatted)

                    // startUrl is set only together with an action label, so linkText is non-empty
                    // here. The span runs from length − linkText.length + 2 to the end, covering
                    // the last linkText.length − 2 characters: a 60-character result with a
                    // 10-character label spans 52 to 60.
                    if (removeUrl && startUrl != null) {
                        spannable.setSpan(
                            VisitorLinkSpan(startUrl, context),
                            spannable.length - linkText.length + 2,
                            spannable.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    return spannable
                }

                // mediaString returns null for unhandled operation and media combinations and adds
                // any names it inserts to namesToBold.
                Message.InfoMessage.Mode.Media -> str = mediaString(
                    context, infoMessage, message, namesToBold
                )
            }

            // str is null here after a Transfer without a target, an AcceptTransfer with a null
            // transferMessage, or an unhandled media event; all of them reach the final return
            // null.
            if (str != null) {
                // The same wrapping as in the Invite branch: the text is paired with its resolved
                // key and formatted by the shared MessageFormatter, and a null result is passed
                // on.
                val formattedMessage = Message.KeyedText(str, AcknowledgementKeyResolver.resolve(str))
                val spannable = MessageFormatter.getInstance().format(formattedMessage)
                if (spannable == null) return null
                if (boldName) {
                    // Each recorded name is located with indexOf, so only its first occurrence is
                    // bolded; a null name becomes an empty string, which gives a zero-length span
                    // at index 0.
                    for (name in namesToBold) {
                        val boldText = name ?: ""
                        val namelength = boldText.length
                        val span = StyleSpan(android.graphics.Typeface.BOLD)

                        spannable.setSpan(span, spannable.indexOf(boldText), namelength + spannable.indexOf(boldText), 33)
                    }
                }
                return spannable
            }
        }
        return null
    }

    /**
     * Picks the text for a Media-mode info message by operation and then by media type, returning
     * null for any combination it does not handle; names it inserts are appended to the caller's
     * namesToBold.
     */
    private fun mediaString(
        context: Context,
        infoMessage: Message.InfoMessage,
        message: Message,
        namesToBold: MutableList<String?>
    ): String? {
        val media = infoMessage.media
        // isVisitor starts from the media's visitorAccess flag and mediaUserName from the media's
        // operation user; a missing media object leaves mediaUserName null.
        var isVisitor = IntUtils.isTrue(media?.visitorAccess)
        var mediaUserName: String? = media?.operationUser?.name

        when (infoMessage.operation) {
            Message.InfoMessage.Operation.CallMissed,
            Message.InfoMessage.Operation.CallCancelled -> {
                // For CallMissed the flag is recomputed: it is true only when visitorAccess was
                // not true and the operation user's id exists and contains no "$". For example,
                // visitorAccess false with id "42" gives true, id "4$2" gives false, and
                // visitorAccess true gives false.
                if (infoMessage.operation == Message.InfoMessage.Operation.CallMissed) {
                    isVisitor = !isVisitor && (media?.operationUser?.id?.let { !it.contains("$") } ?: false)
                }
                // In the missed and cancelled cases a visitor sees the localized "you" label;
                // otherwise a null or empty name is replaced by the literal "User".
                if (isVisitor) mediaUserName = context.getString(R.string.livechat_messages_you)
                else if (TextUtils.isEmpty(mediaUserName)) mediaUserName = "User"

                return when (infoMessage.operation) {
                    // Only the Call type inserts a name; the screen-share variants carry just the
                    // formatted time.
                    Message.InfoMessage.Operation.CallMissed -> when (infoMessage.media?.type) {
                        Message.InfoMessage.Media.Type.Call -> {
                            namesToBold.add(mediaUserName)
                            context.resources.getString(
                                R.string.siq_chat_info_message_call_missed,
                                mediaUserName,
                                TimeUtils.formatTime(message.serverTime)
                            )
                        }

                        Message.InfoMessage.Media.Type.ScreenShareView -> context.resources.getString(
                            R.string.siq_chat_info_message_screen_share_view_missed,
                            TimeUtils.formatTime(message.serverTime)
                        )

                        Message.InfoMessage.Media.Type.ScreenShareRequest -> context.resources.getString(
                            R.string.siq_chat_info_message_screen_share_request_missed,
                            TimeUtils.formatTime(message.serverTime)
                        )

                        else -> null
                    }

                    Message.InfoMessage.Operation.CallCancelled -> {
                        // The name is recorded before the type check, so it stays in the list even
                        // when an unhandled type returns null.
                        namesToBold.add(mediaUserName)
                        when (infoMessage.media?.type) {
                            Message.InfoMessage.Media.Type.Call -> context.resources.getString(
                                R.string.siq_chat_info_message_call_cancelled,
                                mediaUserName,
                                TimeUtils.formatTime(message.serverTime)
                            )

                            Message.InfoMessage.Media.Type.ScreenShareView -> context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_view_cancelled,
                                mediaUserName,
                                TimeUtils.formatTime(message.serverTime)
                            )

                            Message.InfoMessage.Media.Type.ScreenShareRequest -> context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_request_cancelled,
                                mediaUserName,
                                TimeUtils.formatTime(message.serverTime)
                            )

                            else -> null
                        }
                    }

                    else -> null
                }
            }

            // isVisitor and mediaUserName are not used here; the Call text has the time and
            // duration, and the screen-share texts use the "you" label with the duration.
            Message.InfoMessage.Operation.CallEnd -> {
                val agentLable =
                    context.getString(R.string.livechat_messages_you)
                return when (infoMessage.media?.type) {
                    Message.InfoMessage.Media.Type.Call -> {
                        context.resources.getString(
                            R.string.siq_chat_info_message_call_end,
                            TimeUtils.formatTime(message.serverTime),
                            infoMessage.media?.duration
                        )
                    }

                    Message.InfoMessage.Media.Type.ScreenShareView -> {
                        namesToBold.add(agentLable)
                        context.resources.getString(
                            R.string.siq_chat_info_message_screen_share_view_end,
                            agentLable,
                            infoMessage.media?.duration
                        )
                    }

                    Message.InfoMessage.Media.Type.ScreenShareRequest -> {
                        namesToBold.add(agentLable)
                        context.resources.getString(
                            R.string.siq_chat_info_message_screen_share_request_end,
                            agentLable,
                            infoMessage.media?.duration
                        )
                    }

                    else -> null
                }
            }

            Message.InfoMessage.Operation.CallRejected -> {
                // A visitor's name is replaced by the "you" label and recorded; for the Call type
                // it is recorded again, which bolds the same first occurrence twice.
                if (isVisitor) {
                    mediaUserName = context.getString(R.string.livechat_messages_you)
                    namesToBold.add(mediaUserName)
                }
                return when (infoMessage.media?.type) {
                    Message.InfoMessage.Media.Type.Call -> {
                        namesToBold.add(mediaUserName)
                        if (isVisitor) context.resources.getString(
                            R.string.siq_chat_info_message_call_reject,
                            mediaUserName,
                            TimeUtils.formatTime(message.serverTime)
                        )
                        else
                            context.resources.getString(
                                R.string.siq_chat_info_message_call_reject_peer,
                                mediaUserName
                            )
                    }

                    // For both screen-share types the visitor text has only the time, while the
                    // peer text names mediaUserName, which is recorded only in that case.
                    Message.InfoMessage.Media.Type.ScreenShareView -> {
                        if (isVisitor)
                            context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_view_reject,
                                TimeUtils.formatTime(message.serverTime)
                            )
                        else {
                            namesToBold.add(mediaUserName)
                            context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_view_reject_peer,
                                mediaUserName
                            )
                        }
                    }

                    Message.InfoMessage.Media.Type.ScreenShareRequest -> {
                        if (isVisitor)
                            context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_request_reject,
                                TimeUtils.formatTime(message.serverTime)
                            )
                        else {
                            namesToBold.add(mediaUserName)
                            context.resources.getString(
                                R.string.siq_chat_info_message_screen_share_request_reject_peer,
                                mediaUserName
                            )
                        }
                    }

                    else -> null
                }
            }

            // This and the next three operations insert mediaUserName as read from the media,
            // without the "User" fallback used for missed and cancelled events.
            Message.InfoMessage.Operation.MediaConvertedAsChat -> {
                namesToBold.add(mediaUserName)
                return context.resources.getString(
                    R.string.siq_chat_info_message_call_converted_as_chat,
                    mediaUserName
                )
            }

            Message.InfoMessage.Operation.CallInviteAgentLeft -> {
                namesToBold.add(mediaUserName)
                return context.resources.getString(
                    R.string.siq_chat_info_message_call_invite_agent_left,
                    mediaUserName,
                    TimeUtils.formatTime(message.serverTime)
                )
            }

            Message.InfoMessage.Operation.CallInviteAgentJoined -> {
                namesToBold.add(mediaUserName)
                return context.resources.getString(
                    R.string.siq_chat_info_message_call_invite_agent_joined,
                    mediaUserName,
                    TimeUtils.formatTime(message.serverTime)
                )
            }

            Message.InfoMessage.Operation.CallMonitoringAgentJoined -> {
                namesToBold.add(mediaUserName)
                return context.resources.getString(
                    R.string.siq_chat_info_message_call_monitoring_agent_joined,
                    mediaUserName,
                    TimeUtils.formatTime(message.serverTime)
                )
            }

            else -> return null
        }
    }
}
