package viewstyle;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Backgrounds and visibility of a row's views. */
public final class ViewDecorator {
    private ViewDecorator() {
    }

    /** A solid background in the colour, with the given corner radii, or one radius for every corner. */
    public static void applyBackground(View view, float[] cornerRadii, int cornerRadius, int color) {
        GradientDrawable background = new GradientDrawable();
        if (cornerRadii != null) {
            background.setCornerRadii(cornerRadii);
        } else {
            background.setCornerRadius(cornerRadius);
        }
        background.setColor(color);
        view.setBackground(background);
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
