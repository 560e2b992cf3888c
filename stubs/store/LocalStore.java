// Stands in for a host-app plugin's in-memory store (a Flutter plugin, not served here): entries by key.
package store;

import java.util.HashMap;
import java.util.Map;

public class LocalStore {
    public static final Object LOCK = new Object();
    public final Map<String, Object> entries = new HashMap<>();

    /** Puts the entry's value under its key; a null value removes the key. */
    public static void update(LocalStore store, StoreEntry entry) {
        if (entry.value == null) {
            store.entries.remove(entry.key);
        } else {
            store.entries.put(entry.key, entry.value);
        }
    }
}
