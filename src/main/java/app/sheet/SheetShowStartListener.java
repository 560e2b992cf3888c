/*
 * Shows sheet panels when a show animation starts, so they are visible while it plays. Each of the
 * two panels, together with its shadow, is made visible when its flag is set and the panel is not
 * already visible. The end, cancel and repeat callbacks do nothing.
 */
package app.sheet;

import android.animation.Animator;
import android.view.View;

public final class SheetShowStartListener implements Animator.AnimatorListener {

    public final boolean $showFirst;
    public final Sheet sheet;
    public final boolean $showSecond;

    public SheetShowStartListener(final boolean showFirst, final Sheet sheet, final boolean showSecond) {
        this.$showFirst = showFirst;
        this.sheet = sheet;
        this.$showSecond = showSecond;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        // A shadow is shown only together with its panel, and only when that panel was not
        // already visible.
        if (this.$showFirst && this.sheet.firstPanel.getVisibility() != View.VISIBLE) {
            this.sheet.firstPanel.setVisibility(View.VISIBLE);
            this.sheet.firstShadow.setVisibility(View.VISIBLE);
        }

        // The second panel is checked independently: with $showFirst false, $showSecond true and
        // the second panel hidden, only the second panel and its shadow become visible.
        if (this.$showSecond && this.sheet.secondPanel.getVisibility() != View.VISIBLE) {
            this.sheet.secondPanel.setVisibility(View.VISIBLE);
            this.sheet.secondShadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(final Animator animator) { }

    @Override
    public void onAnimationCancel(final Animator animator) { }

    @Override
    public void onAnimationRepeat(final Animator animator) { }
}
