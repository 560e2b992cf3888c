// Stands in for a media library's component factory pieces (the library is not identified, so not
// served): a component made from its options, listener and host.
package media

import android.content.Context
import mediahost.ComponentHost

interface Component {
    val enabled: Boolean
}

fun interface ComponentListener {
    fun onStateChanged(component: Component)
}

class ComponentOptions(@JvmField val name: String?)

interface ComponentFactory {
    fun createComponent(
        context: Context,
        options: ComponentOptions,
        listener: ComponentListener,
        host: ComponentHost,
        enabled: Boolean,
    ): Component
}
