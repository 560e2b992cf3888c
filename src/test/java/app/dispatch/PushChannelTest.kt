/*
 * Drives the push channel through send with kind 0 and checks what each call leaves behind:
 * message recognition, a posted notification, an error code for an unknown payload, the stored
 * click-action source, and a token registration that reaches a ChatServer and the device
 * preferences. setUp and tearDown wrap the test in SDK initialisation and reset, so this state
 * does not carry into other tests.
 */
package app.dispatch

import android.app.NotificationManager
import android.content.Context
import app.network.ExtrasSerializer
import chatserver.ChatServer
import device.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferencekeys.ConfigKeys
import preferences.PreferenceStore
import tasks.TaskRunnable

/** The push channel (TypedDispatcher's default kind). */
@RunWith(RobolectricTestRunner::class)
class PushChannelTest {
    /**
     * A chat push used both for recognition and for the notification shown; by contrast, a map
     * holding only a from key is answered false.
     */
    private val message = mapOf("source" to "siq", "type" to "chat", "chat_id" to "c1", "title" to "Ann", "message" to "Hello")

    @Before
    fun setUp() {
        initSdk()
    }

    @After
    fun tearDown() {
        resetSdk()
    }

    @Test
    fun pushMessagesAreRecognisedShownAndAnswered() {
        assertEquals(true, send(0, "isSDKMessage", message).value)
        assertEquals(false, send(0, "isSDKMessage", mapOf("from" to "elsewhere")).value)

        send(0, "processNotification", message, false)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(manager).allNotifications.size)

        // An arbitrary string is not a payload the channel knows, so the call answers the error
        // code -100.
        assertEquals("-100", send(0, "getNotificationPayload", "x").code)

        send(0, "setNotificationActionSource", "app", false)
        // The lower-case source is stored upper-cased, so app becomes APP.
        assertEquals("APP", PreferenceStore.getString(ConfigKeys.NotificationClickActionSource, null))

        val server = ChatServer().start().pointSdkHere()
        try {
            ExtrasSerializer.clear()
            server.addApp("key-1", "access-1", "shop", "a1", false)
            initWithKeys("key-1", "access-1")
            send(0, "registerPush", mapOf("token" to "t-1", "isTestDevice" to true), false)
            // The send is awaited by polling, so the test waits for a request on the register path
            // before reading the single record.
            waitUntil { server.records("visitor/v2/shop/push/register").isNotEmpty() }
            val sent = server.records("visitor/v2/shop/push/register").single().asJsonObject
            assertEquals("t-1", sent.get("token").asString)
            // Besides the request body, the token is kept under KEY_PUSH_TOKEN in the device
            // preferences.
            assertEquals("t-1", DeviceConfig.getPreferences()!!.getString(TaskRunnable.KEY_PUSH_TOKEN, null))
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop()
        }
    }
}
