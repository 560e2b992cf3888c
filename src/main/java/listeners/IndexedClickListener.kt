package listeners

import android.view.View
import app.tasks2.PreChatFormFragment

/** A click handed to its owner; the kind says which: 3 is the pre-chat form's start button. */
class IndexedClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> (owner as PreChatFormFragment).handleClick()
            else -> throw IllegalStateException("No click of kind $kind")
        }
    }
}
