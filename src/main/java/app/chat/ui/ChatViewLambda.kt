/*
 * Supplies objects and small state changes for ChatFragment through one Function0 whose index
 * picks a branch. Each invoke re-runs its branch, so branches that build something return a new
 * instance every call. Branches 0 and 1 only change fragment flags and return Unit. The others
 * return an overlay view, an options fragment, an input controller or an animation; the animation
 * is null when the fragment has no context.
 */
package app.chat.ui

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import app.messageactions.MessageOptionsFragment
import app.task.DialogBinding
import com.simpfy.R
import input.ChatInputController
import input.InputConfig
import helpers.AppHelper
import theme.ColorUtils

class ChatViewLambda(
        val index: Int,
        val chatFragment: ChatFragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                chatFragment.isConnected = false
                Unit
            }
            1 -> {
                // shouldScrollToBottom is cleared only when the list is already at the bottom;
                // otherwise it keeps its value.
                if (chatFragment.isAtBottom()) {
                    chatFragment.shouldScrollToBottom = false
                }
                Unit
            }
            2 -> {
                // Inflates the dialog binding, recolours its card with the dialog background
                // colour, dims the overlay and adds it to the fragment root. It returns the
                // overlay even when the root is not a ViewGroup and nothing was added. The
                // GradientDrawable cast throws for any other background type.
                val inflater = chatFragment.layoutInflater
                val rootLayout = chatFragment.view as? ViewGroup
                val binding = DialogBinding.inflate(inflater, rootLayout)
                val card = binding.card
                val drawable = card.background as GradientDrawable
                drawable.setColor(ColorUtils.resolveColor(chatFragment.context, R.attr.siq_dialog_background_color))
                card.background = drawable
                val resources = chatFragment.resources
                val theme = chatFragment.context?.theme

                val backgroundColor = ResourcesCompat.getColor(resources, R.color.dim_background_color, theme)

                val overlay = binding.overlay
                overlay.setBackgroundColor(backgroundColor)
                (chatFragment.view as? ViewGroup)?.addView(overlay)
                overlay
            }
            3 -> {
                MessageOptionsFragment(MessageActionHandler(chatFragment))
            }
            4 -> {
                // Picker type: 4 when available, otherwise 8
                val type = if (AppHelper.isPhotoPickerAvailable()) 4 else 8
                ChatInputController(InputConfig(type, ChatInputCallback(2, chatFragment)))
            }
            5 -> {
                // Index 5 gives the slide-down animation and every unlisted index gives slide-up.
                // Both are null while the fragment has no context.
                chatFragment.context?.let { AnimationUtils.loadAnimation(it, R.anim.siq_slide_down) }
            }
            else -> {
                chatFragment.context?.let { AnimationUtils.loadAnimation(it, R.anim.siq_slide_up) }
            }
        }
    }
}
