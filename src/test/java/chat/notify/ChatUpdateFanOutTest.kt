/*
 * Checks Tracker.publish: listeners run in the order they were added, each before the update
 * becomes ChangeSets.current, and the update is current once publishing is done. The main looper
 * is idled after publishing so any delivery posted to it has run before the assertions.
 */
package chat.notify

import android.os.Looper
import com.zoho.livechat.android.models.SalesIQChat
import livechat.changes.ChangeSets
import livechat.tracking.Tracker
import livechat.update.ChatUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatUpdateFanOutTest {

    @Test
    fun everyListenerGetsTheUpdateInOrderThenItBecomesCurrent() {
        val seen = ArrayList<String>()
        val first: (Any?, ChatUpdate) -> Unit = { _, update -> seen.add("first:" + update.chat?.chid) }
        val second: (Any?, ChatUpdate) -> Unit = { _, update ->
            // The update is not yet current while listeners run.
            seen.add("second:" + update.chat?.chid + ":" + (ChangeSets.current === update))
        }
        Tracker.addListener(first)
        Tracker.addListener(second)
        val update = ChatUpdate(SalesIQChat("chat-7", "conv-7", 0L, 2, SalesIQChat.Type.Chat))
        // Listeners are removed in finally, so they stay registered for no other test even if
        // publishing throws.
        try {
            Tracker.publish(update)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Tracker.removeListener(first)
            Tracker.removeListener(second)
        }

        // The second listener recorded false, showing current was not yet this update while
        // listeners ran.
        assertEquals(listOf("first:chat-7", "second:chat-7:false"), seen)
        assertSame(update, ChangeSets.current)
    }
}
