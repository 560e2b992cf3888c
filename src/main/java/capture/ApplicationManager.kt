package capture

import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.ui.actions.ClickActionHandler
import com.simpfy.R

/**
 * The chat's screenshot capture: while the visitor picks a screen to share, a capture button
 * floats over the app's current activity; its tap (ClickActionHandler type 4) takes the screenshot
 * and shows the preview, whose close button (type 3) brings the capture button back.
 */
object ApplicationManager {
    /** The app's current activity, the one the capture button floats over. */
    @JvmStatic
    val activity: Activity
        get() = appstate.ApplicationManager.currentActivity!!

    /** The same activity, under the name the screenshot's send button reads it by. */
    @JvmStatic
    val currentActivity: Activity
        get() = activity

    /** A capture asked for while one was already running. */
    private var requestedWhileRunning: Boolean = false

    private var captureButton: View? = null

    @JvmStatic
    fun setCaptureRequested(requested: Boolean) {
        requestedWhileRunning = requested
    }

    /** The capture starts over the given activity: its button shows. */
    @JvmStatic
    fun startCapture(activity: Activity) {
        showButton(activity)
    }

    /** The capture button shows again (true) or goes (false). */
    @JvmStatic
    fun setCaptureActive(active: Boolean) {
        val current = appstate.ApplicationManager.currentActivity ?: return
        if (active) showButton(current) else hideButton(current)
    }

    /** The capture overlay is marked shown or hidden; a hidden one leaves the screen. */
    @JvmStatic
    fun setOverlayVisible(visible: Boolean) {
        setCaptureActive(visible)
    }

    /** The screenshot is taken: the capture button leaves the screen so the preview can show. */
    @JvmStatic
    fun showCaptureOverlay(activity: Activity) {
        hideButton(activity)
    }

    private fun showButton(activity: Activity) {
        if (captureButton != null) return
        val button = ImageView(activity)
        button.setImageResource(R.drawable.salesiq_vector_screenshot)
        button.setOnClickListener(ClickActionHandler(activity, 4))
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        (activity.getSystemService(Activity.WINDOW_SERVICE) as WindowManager).addView(button, params)
        captureButton = button
    }

    private fun hideButton(activity: Activity) {
        val button = captureButton ?: return
        (activity.getSystemService(Activity.WINDOW_SERVICE) as WindowManager).removeViewImmediate(button)
        captureButton = null
    }
}
