/*
 * Re-renders an expandable TextView when its state toggles. It stores the new state in the shared
 * Ref holder, then rebuilds the text through Task.getTrimInfo and Task.buildTrimmedText. It places
 * the clickable span again, from the shared start offset to the end, and reports the new state to
 * onToggle.
 */
package chat.messages.info

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import app.message.query.CallbackTask
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ExpandUpdater(
    val expanded:Ref.BooleanRef,
    val text:SpannableStringBuilder,
    val span:Ref.ObjectRef<ExpandableSpan?>,
    val start:Ref.IntRef,
    val view:TextView,
    val onToggle:CallbackTask

) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override operator fun invoke(isExpanded: Boolean) {
        expanded.element = isExpanded
        // The trimmed text is built from a new builder made from the stored text, not from the
        // stored text itself.
        val spannableString = SpannableStringBuilder(text)
        val trimInfo = Task.getTrimInfo(view, expanded.element)
        val updatedText =
            Task.buildTrimmedText(view, start, spannableString, expanded.element, trimInfo, true)
        // When Task returns null, the view text stays as it was and onToggle is not called.
        if (updatedText != null) {
            // The span is skipped if none has been set, and the text is still shown.
            span.element?.let { span ->
                updatedText.setSpan(
                    span,
                    start.element,
                    updatedText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            view.text = updatedText
            onToggle(expanded.element)
        }
    }
}
