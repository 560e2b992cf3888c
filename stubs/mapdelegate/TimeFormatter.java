// Stands in for the maps library's internal bundle-copy helper (its real name is scrambled): copies
// the saved map state from one bundle to another.
package mapdelegate;

import android.os.Bundle;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static void copyBundle(Bundle from, Bundle to) {
        if (from != null && to != null) {
            to.putAll(from);
        }
    }
}
