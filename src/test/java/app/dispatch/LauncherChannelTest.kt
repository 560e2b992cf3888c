/*
 * Exercises the kind 28 launcher channel: visibility modes, the minimum press duration and
 * drag-to-dismiss. The first test checks these as state in LauncherState, the second on a real
 * host screen. The second test sets up the SDK's content providers, a local server and tracking of
 * the app's activity lifecycle, then starts a chat and shows the launcher. A short tap must open
 * that chat, while a long press dragged to the bottom must dismiss the launcher without opening
 * anything. Its finally block disconnects, cancels connection timers and clears static state, so
 * nothing outlives the test.
 */
package app.dispatch

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.wms.PexConnections
import appstate.ApplicationManager
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import launcher.LauncherState
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferencekeys.ConfigKeys
import preferences.PreferenceStore

/** The launcher channel (kind 28). */
@RunWith(RobolectricTestRunner::class)
class LauncherChannelTest {
    @Before
    fun setUp() {
        initSdk()
        // Each test starts with the custom launcher off, so the mode changes below are checked
        // from that state.
        LauncherState.customLauncherEnabled = false
    }

    @After
    fun tearDown() {
        resetSdk()
    }

    @Test
    fun modesAndPressDuration() {
        send(28, "show", mapOf("visibility_mode" to 0), false)
        // With mode 0 the launcher's visibility becomes true.
        assertTrue(LauncherState.visibility.value)

        // Host mode 2 (while a chat is open) is stored for the custom launcher; no chat is open.
        send(28, "setVisibilityModeToCustomLauncher", mapOf("visibility_mode" to 2), false)
        assertTrue(LauncherState.customLauncherEnabled)
        assertEquals("WHEN_ACTIVE_CHAT", PreferenceStore.getString(ConfigKeys.CustomLauncherVisibilityMode, null))
        assertEquals(false, LauncherState.visibility.value)

        send(28, "setMinimumPressDuration", 800, false)
        send(28, "setMinimumPressDuration", 0, false)
        // The later 0 does not replace the earlier 800, which stays in effect.
        assertEquals(800L, LauncherState.minimumPressDuration)

        send(28, "enableDragToDismiss", false, false)
        // The flag is not yet changed when send returns, so the test polls until it is.
        waitUntil { !LauncherState.dragToDismissEnabled }
        assertEquals(false, LauncherState.dragToDismissEnabled)
    }

    /** The host shows the SDK's launcher: on the host's screen, a tap opens the chat, a long drag to the bottom edge dismisses it. */
    @Test
    fun sdkLauncherOpensTheChatAndIsDraggedAway() {
        // The init provider keeps a reference to the application, which the finally block clears
        // again.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        val server = ChatServer().start().pointSdkHere()
        server.addApp("k1", "a1", "shop", "app-1", true)
        try {
            initWithKeys("k1", "a1")
            // The SDK follows the app's activities from its start; this test's application is a new one.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ApplicationManager(RuntimeEnvironment.getApplication()))
            val screen = Robolectric.buildActivity(Activity::class.java).setup()
            val host = screen.get()
            // A chat is started before the launcher is shown so the tap has something to open; its
            // chid is kept for the check below.
            send(27, "startNewChat", mapOf("question" to "Where is my order?"), false)
            val chid = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("chid")
            // Before show, the host's content view holds no launcher button.
            assertNull(launcherOn(host))

            send(28, "show", mapOf("visibility_mode" to 0), false)
            val launcher = launcherOn(host)!!
            assertEquals("Chat", launcher.text.toString())
            // A press with no movement, held 100 ms, counts as a tap and opens the chat.
            touch(launcher, 0f, 100)
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(ChatActivity::class.java.name, opened.component!!.className)
            assertEquals(chid, opened.getStringExtra("chid"))

            send(28, "setMinimumPressDuration", 300, false)
            send(28, "enableDragToDismiss", true, false)
            waitUntil { LauncherState.dragToDismissEnabled }
            // Moving by the parent's height carries the press to the bottom edge, and the 300 ms
            // hold meets the new minimum press duration.
            touch(launcher, (launcher.parent as View).height.toFloat(), 300)
            waitUntil { launcherOn(host) == null }
            assertNull(launcherOn(host))
            // The drag that dismisses the launcher starts no activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            screen.pause().stop().destroy()
        } finally {
            // The visitor's connection is closed if one was made, then every connection timer is
            // cancelled before the map is cleared.
            LiveChatUtil.getAVUID()?.let { PexConnections.disconnect(it) }
            server.stop()
            PexConnections.connections.values.forEach { (it as session.ConnectionInfo).timer.cancel() }
            PexConnections.connections.clear()
            MobilistenInitProvider.application = null
        }
    }

    private fun launcherOn(host: Activity): Button? {
        val content = host.findViewById<FrameLayout>(android.R.id.content)
        // Returns the first Button among the content view's direct children, or null if there is
        // none.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<Button>().firstOrNull()
    }

    /** A press held for the given time that moves down by dy before it lets go. */
    private fun touch(view: View, dy: Float, heldMillis: Long) {
        // All three events share the down time. The move and up events are stamped heldMillis
        // later, which is how long the press counts as held.
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMillis, MotionEvent.ACTION_MOVE, 10f, 10f + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMillis, MotionEvent.ACTION_UP, 10f, 10f + dy, 0))
        // The idle runs any work the touch posted, such as starting the chat or removing the
        // launcher.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
