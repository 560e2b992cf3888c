package app.task

import android.view.View

/** The views of one row of the message options menu (layout item_message_operation). */
class OperationItemBinding(
    @JvmField val container: View,
    @JvmField val image: View,
    @JvmField val title: View,
    @JvmField val layoutKind: Int
) {
    val root: View get() = container
}
