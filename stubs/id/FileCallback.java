// Stands in for a camera plugin's result for a saved picture (a Flutter plugin; not served here).
package id;

public interface FileCallback {
    void onSaved(String path);
}
