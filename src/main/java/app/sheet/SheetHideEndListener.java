/*
 * Finishes a sheet hide animation. On end it adjusts the sheet according to the captured flags and
 * resets the scrim unless it is pinned. It then runs the optional callback and resumes the waiting
 * coroutine with Unit. The start, cancel and repeat callbacks do nothing, so resuming relies on
 * onAnimationEnd, which Android animators also call after a cancel.
 */
package app.sheet;

import android.animation.Animator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CancellableContinuation;

public final class SheetHideEndListener implements Animator.AnimatorListener {

    public final boolean $hideOnEnd;
    public final Sheet sheet;
    public final boolean $expanded;
    public final Function0 callback;
    public final CancellableContinuation continuation;

    public SheetHideEndListener(
            final boolean hideOnEnd,
            final Sheet sheet,
            final boolean expanded,
            final Function0 callback,
            final CancellableContinuation continuation
    ) {
        this.$hideOnEnd = hideOnEnd;
        this.sheet = sheet;
        this.$expanded = expanded;
        this.callback = callback;
        this.continuation = continuation;
    }

    @Override
    public void onAnimationStart(final Animator animator) { }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Both flags work inverted: a false $hideOnEnd hides the content, and a false $expanded
        // collapses the sheet.
        if (!this.$hideOnEnd) {
            this.sheet.hideContent();
        }

        if (!this.$expanded) {
            this.sheet.collapse();
        }

        // A pinned scrim keeps its state, visibility and alpha.
        if (!this.sheet.isScrimPinned) {
            this.sheet.resetState();
            View scrimView = this.sheet.getScrimView();
            if (scrimView != null) {
                // Alpha goes back to 1 so the scrim is not left faded the next time it is shown.
                scrimView.setVisibility(View.GONE);
            }

            // The scrim is looked up again before its alpha is restored, so each step checks for
            // null on its own.
            scrimView = this.sheet.getScrimView();
            if (scrimView != null) {
                scrimView.setAlpha(1.0F);
            }
        }

        // The callback runs before the continuation is resumed, so its work is finished by the
        // time the suspended caller continues.
        if (this.callback != null) {
            this.callback.invoke();
        }

        final Unit unit = Unit.INSTANCE;
        // The continuation is resumed last, once every sheet and scrim change is in place.
        this.continuation.resumeWith(unit);
    }

    @Override
    public void onAnimationCancel(final Animator animator) { }

    @Override
    public void onAnimationRepeat(final Animator animator) { }
}
