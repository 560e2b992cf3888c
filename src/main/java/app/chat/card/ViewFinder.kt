/*
 * Looks up one view of a message layout under rootView each time it is invoked, with the view
 * chosen once per instance by caseIndex. Lookups are not cached, so repeated calls search the
 * hierarchy again; only case 7 also styles the view before returning it.
 */
package app.chat.card

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.simpfy.R
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import device.DeviceInfo
import dimens.DimenUtils
import theme.ColorUtils
import app.task2.SdkUtils

/**
 * Indexes 0 to 7 map to fixed view ids; any other value returns the message time text view.
 */
class ViewFinder(
    private val rootView: View,
    private val caseIndex: Int
) : () -> Any {
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                return rootView.findViewById<ImageView>(R.id.siq_sender_avatar)
            }

            1 -> {
                return rootView.findViewById<TextView>(R.id.siq_message_edited)
            }

            2 -> {
                return rootView.findViewById<ImageView>(R.id.siq_message_status_icon)
            }

            3 -> {
                return rootView.findViewById<MobilistenTextView>(R.id.siq_sender_name)
            }

            4 -> {
                return rootView.findViewById<LinearLayout>(R.id.siq_skip_parent)
            }

            5 -> {
                return rootView.findViewById<RelativeLayout>(R.id.siq_skip_view)
            }

            6 -> {
                return rootView.findViewById<Group>(R.id.time_group)
            }

            7 -> {

                // Every call restyles this middle time label with the device typeface and a
                // rounded background in the separator grey, so invoking the same instance twice
                // reapplies the same styling.
                val mobilistenTextView =
                    rootView.findViewById<MobilistenTextView>(R.id.siq_time_middle_layout_textview)
                mobilistenTextView.setTypeface(DeviceInfo.getInstance().typeface)
                // The corner radius is 32 dp converted to pixels for the current screen density.
                val radius = DimenUtils.dpToPx(32)
                val context = mobilistenTextView.context
                SdkUtils.run { mobilistenTextView.setRoundedBackground(
                    radius,
                    ColorUtils.getAttributeColor(context, R.attr.siq_separator_grey, -1.0f)
                ) }
                // Passing null removes any long-click listener set earlier on this view.
                mobilistenTextView.setOnLongClickListener(null)
                return mobilistenTextView
            }

            else -> {
                return rootView.findViewById<TextView>(R.id.siq_message_time_text_view)
            }
        }
    }
}
