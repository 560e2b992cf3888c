package app.dispatch

import launcher.LauncherState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferencekeys.ConfigKeys
import preferences.PreferenceStore

/** A5: the launcher channel (kind 28). */
@RunWith(RobolectricTestRunner::class)
class LauncherChannelTest {
    @Before
    fun setUp() {
        initSdk()
        LauncherState.customLauncherEnabled = false
    }

    @After
    fun tearDown() {
        resetSdk()
    }

    @Test
    fun modesAndPressDuration() {
        send(28, "show", mapOf("visibility_mode" to 0), false)
        assertTrue(LauncherState.visibility.value)

        // Host mode 2 (while a chat is open) is stored for the custom launcher; no chat is open.
        send(28, "setVisibilityModeToCustomLauncher", mapOf("visibility_mode" to 2), false)
        assertTrue(LauncherState.customLauncherEnabled)
        assertEquals("WHEN_ACTIVE_CHAT", PreferenceStore.getString(ConfigKeys.CustomLauncherVisibilityMode, null))
        assertEquals(false, LauncherState.visibility.value)

        send(28, "setMinimumPressDuration", 800, false)
        send(28, "setMinimumPressDuration", 0, false)
        assertEquals(800L, LauncherState.minimumPressDuration)

        send(28, "enableDragToDismiss", false, false)
        waitUntil { !LauncherState.dragToDismissEnabled }
        assertEquals(false, LauncherState.dragToDismissEnabled)
    }
}
