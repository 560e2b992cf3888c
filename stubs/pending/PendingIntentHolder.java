// Stands in for a library's parcelable that carries a PendingIntent (not identified; not served).
package pending;

import android.app.PendingIntent;

public abstract class PendingIntentHolder {
    public final PendingIntent pendingIntent;

    protected PendingIntentHolder(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
