// Stands in for one entry of a host-app plugin's store (a Flutter plugin, not served here).
package store;

public class StoreEntry {
    public final String key;
    public final Object value;

    public StoreEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
