package feedback

import android.widget.EditText

/** The feedback dialog's comment field; checkInput says whether the visitor wrote anything. */
class FeedbackHolder(@JvmField val inputField: EditText) {
    /** False, with the field's error shown, while the comment is blank. */
    fun checkInput(): Boolean {
        val filled = inputField.text.toString().isNotBlank()
        if (!filled) inputField.error = inputField.context.getString(com.simpfy.R.string.livechat_feedback_comment_required)
        return filled
    }
}
