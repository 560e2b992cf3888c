package bars;

import com.google.android.material.snackbar.Snackbar;

/**
 * Stands in for Material's transient bottom bar as its action button reaches it (its dismiss
 * dispatch is protected in the library): the bar goes away.
 */
public class TransientBar {
    public final Snackbar bar;

    public TransientBar(Snackbar bar) {
        this.bar = bar;
    }

    public void dispatchDismiss(int event) {
        bar.dismiss();
    }
}
