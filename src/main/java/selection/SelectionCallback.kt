/*
 * Redraws the dropdown's selection bar whenever the chosen options change. The chip row is cleared
 * and rebuilt with one rounded chip per chosen value. The row and separator then show only while
 * the list is non-empty. Submit text takes the accent colour, or else the tertiary text colour.
 */
package selection

import android.view.View
import android.widget.TextView
import app.chat.card.BaseMessageHolder
import app.chat.card.InputCardHolder
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.customviews.FlowLayout
import theme.ColorUtils

/**
 * The dropdown dialog's selection bar: the chosen options' labels as chips above the list (the
 * separator shows with them), and the submit button lit only while something is chosen.
 */
class SelectionCallback(
    @JvmField val holder: InputCardHolder,
    @JvmField val selectedLayout: FlowLayout,
    @JvmField val separator: View,
    @JvmField val submit: TextView
) {
    /**
     * A first selection redraws the bar exactly as any later change does.
     */
    fun onSelected(selected: List<*>, callback: SelectionCallback) = onSelectionChanged(selected, callback)

    fun onSelectionChanged(selected: List<*>, callback: SelectionCallback) {
        // Each call rebuilds the whole row, so clearing first keeps chips from piling up.
        selectedLayout.removeAllViews()
        for (item in selected) {
            // Items that are not responded-message values get no chip, yet still count below.
            val value = item as? Message.RespondedMessage.Value ?: continue
            val chip = TextView(selectedLayout.context)
            chip.text = value.label
            chip.setPadding(BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding(),
                BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding())
            chip.background = ColorUtils.createRoundedBackground(
                ColorUtils.resolveColor(chip.context, R.attr.siq_chat_card_button_backgroundcolor),
                BaseMessageHolder.getCornerRadius(), 0, 0)
            selectedLayout.addView(chip)
        }
        // This is judged on the list, not on the chips made: a list holding only non-value items
        // shows an empty row and lights submit.
        val any = selected.isNotEmpty()
        selectedLayout.visibility = if (any) View.VISIBLE else View.GONE
        separator.visibility = if (any) View.VISIBLE else View.GONE
        submit.setTextColor(ColorUtils.resolveColor(submit.context,
            if (any) R.attr.colorAccent else android.R.attr.textColorTertiary))
    }
}
