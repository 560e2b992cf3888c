package app.sheet;

import android.view.View;

/**
 * Stands in for the two-panel sliding sheet (panels with shadows over a scrim) whose show and hide
 * animators SheetShowStartListener and SheetHideEndListener are; no served package has it. Holds the
 * views and the state the listeners read and change (called members only).
 */
public class Sheet {
    public final View firstPanel;
    public final View firstShadow;
    public final View secondPanel;
    public final View secondShadow;
    public boolean isScrimPinned;
    private final View scrimView;
    private boolean expanded = true;
    private boolean animating = true;

    public Sheet(final View firstPanel, final View firstShadow, final View secondPanel, final View secondShadow,
            final View scrimView) {
        this.firstPanel = firstPanel;
        this.firstShadow = firstShadow;
        this.secondPanel = secondPanel;
        this.secondShadow = secondShadow;
        this.scrimView = scrimView;
    }

    public View getScrimView() {
        return scrimView;
    }

    /** Hides both panels and their shadows. */
    public void hideContent() {
        firstPanel.setVisibility(View.GONE);
        firstShadow.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);
        secondShadow.setVisibility(View.GONE);
    }

    public void collapse() {
        expanded = false;
    }

    /** Ends the running show or hide. */
    public void resetState() {
        animating = false;
    }
}
