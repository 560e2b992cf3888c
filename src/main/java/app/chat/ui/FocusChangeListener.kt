/*
 * Builds focus listeners for three receivers; the chat fragment's one sets up the insets listener
 * only when focus is gained and a layout manager exists.
 */
package app.chat.ui

import android.view.View

fun ChatFragment.FocusChangeListener(): View.OnFocusChangeListener {
    return View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && layoutManager != null) setupInsetsListener()
            }
}

fun endicon.ClearTextEndIcon.FocusChangeListener(): View.OnFocusChangeListener {
    return View.OnFocusChangeListener { _, _ ->
                t(u())
            }
}

fun endicon.DropdownEndIcon.FocusChangeListener(): View.OnFocusChangeListener {
    return View.OnFocusChangeListener { _, hasFocus ->
                l = hasFocus
                q()
                if (!hasFocus) {
                    t(false)
                    m = false
                }
            }
}
