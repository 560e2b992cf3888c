// Stands in for a media component backed by a source (library not identified, so not served).
package mediaimpl

import android.content.Context
import media.Component
import media.ComponentListener
import media.ComponentOptions
import mediahost.ComponentHost

fun interface ComponentSource {
    fun open(context: Context, options: ComponentOptions): Any?
}

class SourceBackedComponent(
    @JvmField val source: ComponentSource,
    @JvmField val context: Context,
    @JvmField val host: ComponentHost,
    @JvmField val options: ComponentOptions,
    @JvmField val listener: ComponentListener,
    override val enabled: Boolean,
) : Component
