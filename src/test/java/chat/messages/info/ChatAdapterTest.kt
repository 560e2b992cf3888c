/*
 * Builds ChatAdapter rows without a RecyclerView, by creating and binding a view holder for a
 * given position, and checks what each row shows: styled text with links and time, info and
 * location rows, and the typing row's animation. The message helper fills every required Message
 * field with fixed values, so each test varies only type, content, metadata and info.
 */
package chat.messages.info

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import app.chat.card.BounceAnimationHolder
import app.chat.card.CardMessageHolder
import app.chat.card.TextMessageViewHolder
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatAdapterTest {
    /**
     * Only handed to createViewHolder; rows are never attached or laid out.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    private fun message(id: String, type: Message.Type, content: String?, meta: String? = null, info: Message.InfoMessage? = null) = Message(
        acknowledgementKey = "ack", visitorId = "v1", chatId = "c1", messageType = type, status = Message.Status.Sent,
        id = id, uniqueID = id, content = content, metaJson = meta, serverTime = 0L, clientTime = 0L,
        sender = "op", displayName = "Anna", infoMessage = info, formattedClientTime = "10:15 AM"
    )

    /**
     * Does for one position what a RecyclerView would: reads the view type, creates a holder for
     * it and binds it, so each call returns a new holder.
     */
    private fun row(adapter: ChatAdapter, position: Int) =
        adapter.createViewHolder(parent, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }

    @Test
    fun textRowsShowStyledTextWithLinksAndTime() {
        // Asterisks around a word become a bold span and are dropped from the text; the URL keeps
        // its text and gains a URLSpan.
        val adapter = ChatAdapter(null, null).apply { setMessages(listOf(message("1", Message.Type.Text, "Hi *there*, see https://example.com"))) }
        val holder = row(adapter, 0) as TextMessageViewHolder
        val text = holder.messageText.text as Spanned
        assertEquals("Hi there, see https://example.com", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("there", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
        assertEquals("https://example.com", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        assertEquals("10:15 AM", holder.getTimeView().text.toString())
        // The only message is also the last one, so its bound message is marked last.
        assertTrue(holder.currentMessage!!.isLastMessage)
    }

    @Test
    fun infoAndLocationMessagesGetTheirOwnRows() {
        val adapter = ChatAdapter(null, null).apply { setMessages(listOf(
            message("1", Message.Type.InfoMessage, null, info = Message.InfoMessage(mode = "reopen")),
            message("2", Message.Type.Text, "I am here", meta = "{\"card_data\":{\"value\":{\"image\":\"https://127.0.0.1/map.png\",\"latitude\":1.5,\"longitude\":2.5}}}"),
            message("3", Message.Type.Text, null)
        )) }
        // Rows stand newest first: position 0 is the last message given.
        assertEquals("The chat was reopened", (row(adapter, 2) as TextMessageViewHolder).messageText.text.toString())
        // Metadata with card_data.value holding an image, latitude and longitude makes the text
        // message a card row, with the content shown beside it.
        val location = row(adapter, 1) as CardMessageHolder
        assertEquals(1.5, location.getCardValue()!!.latitude!!, 0.0)
        assertEquals("I am here", location.getContentView().text.toString())
        // Message 2 is not last because message 3 follows it.
        assertEquals(false, location.currentMessage!!.isLastMessage)
        // A text message with null content hides its text view.
        assertEquals(View.GONE, (row(adapter, 0) as TextMessageViewHolder).messageText.visibility)
    }

    @Test
    fun typingRowBouncesUntilRemoved() {
        val adapter = ChatAdapter(null, null).apply { setMessages(listOf(message("1", Message.Type.Text, "Hello"))) }
        // The typing row is added after the messages: one message plus typing gives a count of 2.
        adapter.showTyping(true)
        assertEquals(2, adapter.itemCount)
        // The list is laid out newest first from the bottom: the typing row comes after the newest message.
        val typing = row(adapter, 0) as BounceAnimationHolder
        assertEquals("Hello", (row(adapter, 1) as TextMessageViewHolder).messageText.text.toString())
        // Binding the typing row starts its bounce set.
        assertTrue(typing.bounceSet.isRunning)
        // Each end restarts the set, so the dots keep bouncing.
        typing.bounceSet.listeners.single().onAnimationEnd(typing.bounceSet)
        assertTrue(typing.bounceSet.isRunning)
        // Scales are reset before the typing row is removed.
        typing.resetScales()
        adapter.showTyping(false)
        // Without typing, the count is the messages alone.
        assertEquals(1, adapter.itemCount)
    }
}
