/*
 * Reacts only to the end of an animation, and kind picks the action. Kind 0 restarts a bounce
 * holder's dot loop. Any other kind restores an overlay's view to full opacity and clears the
 * shared animating flag.
 */
package app.chat.card;

import android.animation.Animator;
import android.view.View;

import session.ChatSessionManager;
import session.SessionOverlay;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * The target must match the kind: a BounceAnimationHolder for 0, otherwise a SessionOverlay,
     * or the cast in onAnimationEnd fails.
     */
    public final int kind;
    public final Object target;

    public AnimationEndListener(Object target,int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                // restart the bounce loop
                ((BounceAnimationHolder) target).bounceSet.start();
                break;
            }

            default: {
                View view = ((SessionOverlay) target).animatedView;
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                // The flag is static, so clearing it here affects every user of
                // ChatSessionManager.
                ChatSessionManager.isAnimating = false;
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator$AnimatorListener
    public void onAnimationStart(Animator animator) {
    }


}
