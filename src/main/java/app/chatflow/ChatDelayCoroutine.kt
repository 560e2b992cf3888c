/*
 * Calls Tracker.refresh, suspends for six seconds without blocking the thread, then refreshes
 * again.
 */
package app.chatflow

import tracking.Tracker
import kotlinx.coroutines.delay

private suspend fun chatDelay() {
    Tracker.refresh()
    delay(6000L)
    Tracker.refresh()
}
