/*
 * Drives the plugin's core-channel initSDK call against a local chat server and checks how the
 * SDK's init result and a push token saved before init reach the host and the server. setUp starts
 * the server and registers an app with keys key-1/access-1 under the screen "shop". It then builds
 * an activity, runs the SDK's init provider and clears the SDK's current activity, and only then
 * attaches the plugin, first to the engine and then to the activity. initSdk sends one call and
 * blocks until it is replied. tearDown clears the static holders the SDK and plugin share, resets
 * the SDK and stops the server.
 */
package app.chat.callback

import android.app.Activity
import app.dispatch.resetSdk
import app.dispatch.send
import app.dispatch.waitUntil
import app.network.ExtrasSerializer
import appstate.ApplicationManager
import channel.ChannelMessenger
import channel.MethodCall
import channel.RecordedResult
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.salesiqembed.ZohoSalesIQ
import device.DeviceConfig
import engine.ActivityHolderImpl
import livechat.common.ChatActionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugin.ChatPlugin
import tasks.TaskRunnable

/** The SDK's init result reaches the host through LiveChatInitCallback (the core channel's initSDK). */
@RunWith(RobolectricTestRunner::class)
class InitBridgeTest {
    private lateinit var server: ChatServer
    /**
     * Shared by setUp and initSdk: the plugin registers its channels on this messenger when
     * attached, so calls sent on it later reach the plugin.
     */
    private val messenger = ChannelMessenger()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server = ChatServer().start().pointSdkHere()
        ExtrasSerializer.clear()
        server.addApp("key-1", "access-1", "shop", "a1", false)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The SDK's provider runs after the host's activity came up: the SDK has no current activity yet.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        // Forced to null so that the assertSame after a successful init can only pass if the init
        // itself gives the SDK the plugin's activity.
        ApplicationManager.currentActivity = null
        val plugin = ChatPlugin()
        plugin.onAttachedToEngine(RuntimeEnvironment.getApplication(), messenger)
        plugin.onAttachedToActivity(ActivityHolderImpl(activity))
    }

    @After
    fun tearDown() {
        // These holders are static and outlive the test; if they stayed set, the next setUp would
        // start with an SDK that already has an application and activity.
        AppHolder.sessionId = null
        ApplicationManager.currentActivity = null
        ApplicationManager.foregroundActivity = null
        MobilistenInitProvider.application = null
        MobilistenInitProvider.a_4 = null
        resetSdk()
        server.stop()
    }

    /**
     * The app key is always key-1, so only the access key decides the outcome. Waiting for
     * isReplied means the returned result's kind, code and value are final.
     */
    private fun initSdk(accessKey: String): RecordedResult {
        val result = RecordedResult()
        messenger.send(ChatPlugin.CHANNEL_CORE, MethodCall("initSDK", mapOf("appKey" to "key-1", "accessKey" to accessKey)), result)
        waitUntil { result.isReplied }
        return result
    }

    @Test
    fun initReportsOnceAndSendsThePushTokenKeptBeforeIt() {
        // Registered before the SDK knows its screen: the token is kept for the init.
        send(0, "registerPush", mapOf("token" to "t-9", "isTestDevice" to false), false)
        waitUntil { DeviceConfig.getPreferences()?.getString(TaskRunnable.KEY_PUSH_TOKEN, null) == "t-9" }
        // The token is saved locally, but with no init yet nothing has been posted to the server's
        // push-register path.
        assertTrue(server.records("visitor/v2/shop/push/register").isEmpty())

        // A mismatched access key comes back as an error with code 1002 rather than a value, and
        // it does not consume the saved token.
        val refused = initSdk("wrong")
        assertEquals("error", refused.kind)
        assertEquals("1002", refused.code)

        val done = initSdk("access-1")
        assertEquals("InitSuccess", done.value)
        assertSame(activity, ApplicationManager.currentActivity)
        assertFalse(ZohoSalesIQ.Chat.isVisible(ChatActionType.screenshot))
        waitUntil { server.records("visitor/v2/shop/push/register").isNotEmpty() }
        // single() fails if the register path was hit more than once, so this also checks that the
        // saved token goes out exactly once, after the successful init.
        assertEquals("t-9", server.records("visitor/v2/shop/push/register").single().asJsonObject.get("token").asString)
    }
}
