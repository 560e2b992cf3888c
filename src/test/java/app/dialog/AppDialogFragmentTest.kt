/*
 * Checks that AppDialogFragment's onShown callback runs when the dialog is actually on screen, not
 * when show() is called. The count is 0 right after show() and becomes 1 once the main looper has
 * run its queued work.
 */
package app.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDialogFragmentTest {
    @Test
    fun onShownRunsWhenTheDialogIsShown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AppDialogFragment()
        var shown = 0
        dialog.onShown = { shown++ }

        dialog.show(activity.supportFragmentManager, "department")
        assertEquals(0, shown)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shown)
        assertTrue(dialog.requireDialog().isShowing)
    }
}
