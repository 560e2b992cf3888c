package I0;

import java.util.WeakHashMap;

/**
 * Stands in for the view-compat helper's private per-view animator table, which the time-slot
 * rows read before they set a background.
 */
public final class Z_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private Z_2() {
    }
}
