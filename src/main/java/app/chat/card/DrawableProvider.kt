/*
 * Builds one of several chat-message resources on demand: icons for message kinds, a layout
 * inflater, a long-click listener, or a status tick tinted from the theme. Each instance is fixed
 * to one case by caseIndex, and each invoke call creates the object afresh from the host holder's
 * context, so callers must cast the Any result to the type their case returns.
 */
package app.chat.card

import android.view.LayoutInflater
import chat.messages.info.MessageLongClickListener as MessageHolderListener
import com.simpfy.R
import theme.ColorUtils

/**
 * caseIndex values 0 to 9 pick a specific result; any other value, negative ones included, falls
 * through to the microphone icon.
 */
class DrawableProvider(
    private val host: BaseMessageHolder,
    private val caseIndex: Int
) : () -> Any {
    override fun invoke(): Any {
        when (caseIndex) {
        0 -> {
            val resources = host.context.resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.ic_salesiq_article_filled, theme)
        }

        1 -> {
            // Only this case takes resources from the application context, while the theme still
            // comes from the holder's context.
            val resources = host.getApplicationContext().resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.salesiq_vector_image, theme)
        }

        2 -> {
            val resources = host.context.resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.salesiq_ic_video, theme)
        }

        3 -> {
            val resources = host.context.resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.salesiq_ic_audio, theme)
        }

        4 -> {
            val resources = host.context.resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.ic_salesiq_file_filled, theme)
        }

        5 -> return LayoutInflater.from(host.context)
        6 -> return MessageHolderListener(host, 0)

        7 -> {
            // Cases 7 to 9 tint a status icon with the color read from a theme attribute; the !!
            // makes a null from getTintedDrawable throw instead of being returned.
            val drawable = ColorUtils.getTintedDrawable(
                host.context,
                R.drawable.ic_salesiq_mobilisten_double_tick,
                ColorUtils.getAttributeColor(host.context, R.attr.siq_message_status_read, -1.0f)
            )
            return drawable!!
        }

        8 -> {

            val drawable = ColorUtils.getTintedDrawable(
                host.context,
                R.drawable.ic_salesiq_mobilisten_timer,
                ColorUtils.getAttributeColor(host.context, R.attr.siq_message_status_sending, -1.0f)
            )
            return drawable!!
        }

        9 -> {

            val drawable = ColorUtils.getTintedDrawable(
                host.context,
                R.drawable.ic_salesiq_mobilisten_tick,
                ColorUtils.getAttributeColor(host.context, R.attr.siq_message_status_sent, -1.0f)
            )
            return drawable!!
        }

        else -> {
            val resources = host.context.resources
            val theme = host.context.theme
            return resources.getDrawable(R.drawable.ic_microphone, theme)
        }
    }
}
}
