/*
 * Checks that a pushed chat message becomes a system notification only once the notification
 * permission is granted, and that a second push for the same chat replaces the first. Setup
 * registers the init provider, initialises the SDK and stores a chat carrying chat-4 with attender
 * Ann, so the pushes below match a chat the device keeps. Teardown clears the provider's static
 * fields and resets the SDK.
 */
package app.task2

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.dispatch.initSdk
import app.dispatch.resetSdk
import app.dispatch.send
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A pushed message of a chat the device keeps (the plugin's processNotification) is posted by
 * BackgroundTask opcode 4, only with the notification permission.
 */
@RunWith(RobolectricTestRunner::class)
class ChatNotificationTest {
    /**
     * A getter, so each use fetches the service from the current test application.
     */
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Builds the push for chat-4 with title Ann. Only the message text changes between calls.
     */
    private fun push(text: String) = mapOf("source" to "siq", "type" to "chat", "chat_id" to "chat-4", "title" to "Ann", "message" to text)

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        initSdk()
        // The chat is saved with chat-4 among its ids, the same chat_id the pushes carry, so they
        // resolve to it.
        ConversationSync.syncConversation(SalesIQChat("conv-4", "chat-4", "v-4", 1000L, 2, SalesIQChat.Type.Chat).apply {
            attenderName = "Ann"
            attenderid = "op-1"
        })
    }

    @After
    fun tearDown() {
        MobilistenInitProvider.application = null
        MobilistenInitProvider.a_4 = null
        resetSdk()
    }

    @Test
    fun aChatMessageBecomesOneNotificationThatOpensTheChat() {
        send(0, "processNotification", push("Fish &amp; chips"), false)
        // Without POST_NOTIFICATIONS granted, nothing is posted.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        send(0, "processNotification", push("Fish &amp; chips"), false)
        send(0, "processNotification", push("Still there?"), false)

        // single() fails on zero or on two notifications. The second push therefore replaced the
        // first instead of adding another.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Ann", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The text shown is the latest push's message.
        assertEquals("Still there?", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap intent opens NotificationReceiverActivity and carries the chat payload as a
        // serializable extra.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationReceiverActivity::class.java.name, tap.component!!.className)
        val payload = tap.getSerializableExtra("payload") as SalesIQNotificationPayload.Chat
        // One chat, one id: the chat's id and title, as getNotificationPayload answers them for this push.
        assertEquals("chat-4", payload.chatId)
        assertEquals("Ann", payload.title)
        assertEquals("Still there?", payload.message)
    }
}
