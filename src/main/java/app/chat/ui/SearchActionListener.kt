/*
 * Two editor-action listeners: the fragment's one hides the soft keyboard on Done or Enter
 * key-down, and the SearchView one resubmits its current query for any action and always consumes
 * it.
 */
package app.chat.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView

fun ChatFragment.SearchActionListener(): TextView.OnEditorActionListener {
    return TextView.OnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
                        (it as? InputMethodManager)?.hideSoftInputFromWindow(
                            chatViewHolder.msgEditText.windowToken, 0
                        )
                    }
                    // True consumes only Done and Enter so the field skips its default handling;
                    // every other action returns false and passes through.
                    true
                } else {
                    false
                }
            }
}

fun SearchView.SearchActionListener(): TextView.OnEditorActionListener {
    return TextView.OnEditorActionListener { _, _, _ ->
                setQuery(query, true)
                true
            }
}
