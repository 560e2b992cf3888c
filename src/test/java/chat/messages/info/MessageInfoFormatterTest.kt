/*
 * Checks the text formatInfoMessage builds for info messages: which modes give a line at all,
 * which names are bolded and where, how an HTML entity in a name is shown, and when an invite
 * carries a tappable share link. Each call passes a context, an optional number, an info message
 * built by the helper and two flags, and each test varies one input at a time.
 */
package chat.messages.info

import android.graphics.Typeface
import android.text.style.StyleSpan
import org.robolectric.RuntimeEnvironment
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageInfoFormatterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * An InfoMessage-typed message with no content, sender or display name, so any line can only
     * come from the InfoMessage passed in.
     */
    private fun info(info: Message.InfoMessage) = Message(
        acknowledgementKey = "ack", visitorId = "v1", chatId = "c1", messageType = Message.Type.InfoMessage,
        status = Message.Status.Sent, id = "1", uniqueID = "1", content = null, serverTime = 0L,
        clientTime = 0L, sender = null, displayName = null, infoMessage = info
    )

    @Test
    fun endChatLineNamesTheOperatorInBold() {
        // The padded operator name is trimmed: the bold span runs from 0 to 4, exactly over its
        // four letters.
        val text = MessageInfoFormatter.formatInfoMessage(
            context, null, info(Message.InfoMessage(mode = "END_CHAT", operationUser = Message.User("7", " Anna "))), false, true
        )!!
        assertTrue(text.toString(), text.toString().startsWith("Anna ended the chat at "))
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals(0, text.getSpanStart(bold))
        assertEquals(4, text.getSpanEnd(bold))
    }

    @Test
    fun unknownModeAndTransferWithoutTargetGiveNoLine() {
        // An unknown mode, a transfer with no transferTo and an InfoMessage with no mode each give
        // null rather than a partial line.
        assertNull(MessageInfoFormatter.formatInfoMessage(context, null, info(Message.InfoMessage(mode = "no_such_mode")), false, true))
        assertNull(MessageInfoFormatter.formatInfoMessage(context, null, info(Message.InfoMessage(mode = "transfer")), false, true))
        assertNull(MessageInfoFormatter.formatInfoMessage(context, null, info(Message.InfoMessage()), false, true))
    }

    @Test
    fun transferLineBoldsTheNamesAsShown() {
        val transfer = Message.InfoMessage(
            mode = "transfer", operationUser = Message.User("7", "Sean O&#39;Neil"), transferTo = Message.User("8", "Anna")
        )
        val text = MessageInfoFormatter.formatInfoMessage(context, null, info(transfer), false, true)!!
        assertEquals("Sean O'Neil transferred the chat to Anna", text.toString())
        // Offsets count the decoded text: the first name is 11 characters and " transferred the
        // chat to " adds 25, so the second bold name starts at 36.
        assertEquals(listOf(0, 36), text.getSpans(0, text.length, StyleSpan::class.java).map { text.getSpanStart(it) }.sorted())
    }

    @Test
    fun inviteCarriesTheShareLinkOnlyWhileSharing() {
        val invite = Message.InfoMessage(
            mode = "invite", operationUser = Message.User("7", "Anna"),
            operation = Message.InfoMessage.Operation.ScreenShareRequest, startUrl = "https://127.0.0.1/share"
        )
        // With 2 as the number the line ends in "Share now" and holds one VisitorLinkSpan; with 1
        // it ends in ". " and holds none.
        val sharing = MessageInfoFormatter.formatInfoMessage(context, 2, info(invite), true, true)!!
        assertTrue(sharing.toString().endsWith("Share now"))
        assertEquals(1, sharing.getSpans(0, sharing.length, VisitorLinkSpan::class.java).size)
        val idle = MessageInfoFormatter.formatInfoMessage(context, 1, info(invite), true, true)!!
        assertTrue(idle.toString().endsWith(". "))
        assertEquals(0, idle.getSpans(0, idle.length, VisitorLinkSpan::class.java).size)
    }

    @Test
    fun missedCallByTheVisitorReadsAsYou() {
        val media = Message.InfoMessage.Media(
            visitorAccess = false, operationUser = Message.User("visitor1", "Ben"), type = Message.InfoMessage.Media.Type.Call
        )
        // The last flag is false here, unlike the other tests, and the call's user has id
        // visitor1; the line reads from "You".
        val text = MessageInfoFormatter.formatInfoMessage(
            context, null, info(Message.InfoMessage(mode = "media", operation = Message.InfoMessage.Operation.CallMissed, media = media)), false, false
        )!!
        assertTrue(text.toString(), text.toString().startsWith("You missed a call"))
    }
}
