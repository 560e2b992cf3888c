package launcher

import device.DeviceConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preferencekeys.ConfigKeys as PreferenceKey
import preferences.PreferenceStore
import support.VisibilityModes

/**
 * The chat launcher (the floating chat button): which visibility mode applies, whether the host
 * app draws its own launcher, the press duration that starts a drag, and whether it is shown now.
 */
object LauncherState {
    const val KEY_VISIBILITY_MODE = "launcher_visibility_mode"

    private val custom = MutableStateFlow(false)

    /** The host app draws its own launcher; the custom launcher's mode applies. */
    @JvmStatic
    var customLauncherEnabled: Boolean
        get() = custom.value
        set(value) {
            custom.value = value
        }

    /** Whether the host app draws its own launcher, for the SDK's launcher to step aside. */
    @JvmStatic
    val customLauncher: StateFlow<Boolean> get() = custom

    /** How long (ms) the launcher must be pressed before it can be dragged. */
    @JvmField
    var minimumPressDuration = 500L

    /** Whether dragging the launcher onto the dismiss area hides it. */
    @JvmField
    var dragToDismissEnabled = true

    /** Set by the chat layer while the visitor has an open chat. */
    @JvmField
    var hasActiveChat = false

    private val visible = MutableStateFlow(false)

    /** Whether the launcher is shown; observed by the launcher views. */
    @JvmStatic
    val visibility: StateFlow<Boolean> get() = visible

    /** The stored mode of the launcher that applies now (custom or the SDK's own). */
    @JvmStatic
    fun currentMode(): String? = if (customLauncherEnabled) {
        PreferenceStore.getString(PreferenceKey.CustomLauncherVisibilityMode, null)
    } else {
        DeviceConfig.getPreferences()?.getString(KEY_VISIBILITY_MODE, null)
    }

    /** Stores the SDK launcher's mode (1 always, 2 never, 3 while a chat is open) and applies it. */
    @JvmStatic
    fun show(mode: Int) {
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_VISIBILITY_MODE, VisibilityModes.toValue(mode))?.commit()
        applyVisibility(true)
    }

    /** The visitor dragged the launcher away: hidden until the next show or mode change. */
    @JvmStatic
    fun dismiss() {
        visible.value = false
    }

    /** Recomputes whether the launcher is shown from the mode that applies. */
    @JvmStatic
    fun applyVisibility(animate: Boolean) {
        visible.value = when (currentMode()) {
            VisibilityModes.ALWAYS -> true
            VisibilityModes.WHEN_ACTIVE_CHAT -> hasActiveChat
            else -> false
        }
    }
}
