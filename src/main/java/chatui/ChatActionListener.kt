package chatui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.actions.ClickActionHandler
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import device.DeviceInfo

/**
 * The feedback dialog of an ended chat: the visitor picks a rating (1 sad, 2 neutral, 3 happy)
 * and may write a comment; submit (ClickActionHandler type 5) saves and sends them.
 */
class ChatActionListener(context: Context, @JvmField val chat: SalesIQChat) {
    @JvmField
    val rootView: LinearLayout = LinearLayout(context)

    @JvmField
    val feedbackInput: EditText = EditText(context)

    /** The rating picked in this dialog, and the one the chat already carried (0 for none). */
    @JvmField
    var selectedRating: Int = 0

    @JvmField
    var submittedRating: Int = 0

    @JvmField
    val dialog: Dialog

    private val ratingViews = ArrayList<TextView>()

    init {
        val padding = DeviceInfo.dpToPx(16f)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.setText(R.string.livechat_feedback_title)
        title.typeface = DeviceInfo.getFonts().titleFont
        rootView.addView(title)
        val ratings = LinearLayout(context)
        val labels = intArrayOf(R.string.livechat_feedback_rating_sad_label, R.string.livechat_feedback_rating_neutral_label, R.string.livechat_feedback_rating_happy_label)
        for (index in labels.indices) {
            val option = TextView(context)
            option.setText(labels[index])
            option.setPadding(padding, padding, padding, padding)
            option.setOnClickListener { selectRating(index + 1) }
            ratingViews.add(option)
            ratings.addView(option)
        }
        rootView.addView(ratings)
        feedbackInput.setHint(R.string.livechat_feedback_comment_hint)
        rootView.addView(feedbackInput)
        val submit = Button(context)
        submit.setText(R.string.livechat_common_submit)
        submit.setOnClickListener(ClickActionHandler(this, 5))
        rootView.addView(submit)
        dialog = AlertDialog.Builder(context).setView(rootView).create()
    }

    /** Picks a rating (1 sad, 2 neutral, 3 happy) and marks its option; 0 picks none. */
    fun selectRating(rating: Int) {
        selectedRating = rating
        ratingViews.forEachIndexed { i, view -> view.isSelected = i == rating - 1; view.alpha = if (i == rating - 1) 1f else 0.5f }
    }

    fun show() = dialog.show()

    companion object {
        @JvmStatic
        fun showToast(context: Context, text: String?) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
