/*
 * Runs a three-second LoaderTimer on Robolectric's main looper and checks what its listener
 * receives, in order: a first tick reporting 3 seconds left, then exactly one finish, carrying the
 * loader type, as the last event.
 */
package livechat.common

import android.os.Looper
import com.zoho.livechat.android.listeners.LoaderTimerListener
import loader.LoaderType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoaderTimerTest {

    @Test
    fun listenersGetTheSecondsLeftThenTheLoaderType() {
        val seen = ArrayList<String>()
        val timer = LoaderTimer(3_000L, LoaderType.QueueWaiting)
        timer.listeners.add(object : LoaderTimerListener {
            override fun onTick(secondsLeft: Int) {
                seen.add("tick $secondsLeft")
            }

            override fun onFinish(type: LoaderType) {
                seen.add("finish $type")
            }
        })

        timer.start()
        // Idling four simulated seconds, one past the 3 000 ms duration, lets the ticks and the
        // finish scheduled on the main looper run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals("tick 3", seen.first())
        assertEquals("finish QueueWaiting", seen.last())
        assertEquals(1, seen.count { it.startsWith("finish") })
    }
}
