package toolbar

/** Stands in for AppCompat's Toolbar.OnMenuItemClickListener under the name its callers use. */
typealias MenuClickListener = androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
