package callbacks

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Applies a loaded image on the main thread. Kind 3 (the only one the code creates) makes the
 * drawable the logo of the app bar above [owner], the conversations screen.
 */
class CallbackRunnable(private val owner: Any, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val bar = ((owner as Fragment).activity as? AppCompatActivity)?.supportActionBar ?: return
        bar.setDisplayUseLogoEnabled(true)
        bar.setLogo(value as Drawable?)
    }
}
