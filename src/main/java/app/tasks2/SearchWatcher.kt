package app.tasks2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.chat.card.InputCardHolder

/**
 * The dropdown dialog's search field: the list keeps the options whose label holds the typed
 * text, and the empty text shows when none do.
 */
class SearchWatcher(private val holder: InputCardHolder, private val emptyView: TextView, private val kind: Int) : TextWatcher {
    private var allOptions = holder.optionList

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val adapter = holder.dropdownAdapter ?: return
        val all = allOptions ?: return
        val filtered = InputCardHolder.filterOptions(s ?: "", all)
        adapter.items = filtered
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (filtered.size() == 0) View.VISIBLE else View.GONE
    }

    override fun afterTextChanged(s: Editable?) {}
}
