package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** View and card helpers shared by the message rows. */
object ViewUtils {
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)

    /** The image of a message's display card, or null when the card has none. */
    @JvmStatic
    fun getImageUrl(message: Message?): String? = message?.meta?.displayCard?.image

    @JvmStatic
    fun getDisplayCardImage(message: Message?): String? = getImageUrl(message)

    @JvmStatic
    fun getCardImage(message: Message?): String? = getImageUrl(message)

    @JvmStatic
    fun getCardUrl(message: Message?): String? = getImageUrl(message)

    @JvmStatic
    fun getCardContent(message: Message?): String? = getImageUrl(message)

    @JvmStatic
    fun findInputCard(message: Message?): String? = getImageUrl(message)

    @JvmStatic
    fun join(value: Long, suffix: String): String = value.toString() + suffix

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** An image's loader is done: the image is in place. */
    @JvmStatic
    fun markLoaded(loader: View?) = hide(loader)

    /** An image's loader is done: the image could not be loaded; the loader leaves, nothing replaces it. */
    @JvmStatic
    fun markLoadFailed(loader: View?) = hide(loader)
}
