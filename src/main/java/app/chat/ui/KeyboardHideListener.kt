/*
 * Returns an editor-action listener that hides the soft keyboard from the message field on Done or
 * on an Enter key press, and otherwise does nothing.
 */
package app.chat.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

fun ChatFragment.KeyboardHideListener(): TextView.OnEditorActionListener {
    return TextView.OnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
                        (it as? InputMethodManager)?.hideSoftInputFromWindow(
                            chatViewHolder.msgEditText.windowToken,
                            0
                        )
                    }
                }
                // Always false, so the action is never consumed and the field's default handling
                // still runs.
                false
            }
}
