/*
 * Shows three dots that pulse in turn, over and over. Each bind builds a new combined AnimatorSet
 * in which each dot scales X and Y from 1.0 to 1.6 and back. The dots start 250 ms apart. The set
 * gets an end listener of kind 0, and that listener starts the same set again, so the pulse
 * repeats.
 */
package app.chat.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class BounceAnimationHolder extends BaseMessageHolder {
    public View dotOne;
    public View dotTwo;
    public View dotThree;
    public AnimatorSet bounceSet;

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        // A set still running from an earlier bind is cancelled and its dots returned to normal
        // size before a new set replaces the field.
        if (bounceSet != null && bounceSet.isRunning()) {
            resetScales();
        }

        // First dot animation
        ObjectAnimator x1 = ObjectAnimator.ofFloat(dotOne, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y1 = ObjectAnimator.ofFloat(dotOne, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(x1, y1);

        // Second dot animation (starts after delay)
        ObjectAnimator x2 = ObjectAnimator.ofFloat(dotTwo, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y2 = ObjectAnimator.ofFloat(dotTwo, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(x2, y2);
        set2.setStartDelay(250);

        // Third dot animation (starts after delay)
        ObjectAnimator x3 = ObjectAnimator.ofFloat(dotThree, "scaleX", 1.0f, 1.6f, 1.0f);
        ObjectAnimator y3 = ObjectAnimator.ofFloat(dotThree, "scaleY", 1.0f, 1.6f, 1.0f);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(x3, y3);
        set3.setStartDelay(500);

        // Combine all animations
        bounceSet = new AnimatorSet();
        bounceSet.playTogether(set1, set2, set3);
        bounceSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The parent's duration is pushed down to every child, so each dot pulses for 500 ms.
        // Start delays are kept, so the dots run at 0–500, 250–750 and 500–1000 ms, and one pass
        // ends at 1000 ms.
        bounceSet.setDuration(500);
        bounceSet.addListener(new AnimationEndListener(this,0));

        // Start the animation
        bounceSet.start();
    }

    /**
     * Needs bounceSet to be non-null; bind calls this only after checking.
     */
    public void resetScales() {
        bounceSet.cancel();
        dotOne.setScaleX(1.0f);
        dotOne.setScaleY(1.0f);
        dotTwo.setScaleX(1.0f);
        dotTwo.setScaleY(1.0f);
        dotThree.setScaleX(1.0f);
        dotThree.setScaleY(1.0f);
    }

    public BounceAnimationHolder(View view) {
        super(view);
    }
}
