// Stands in for a camera plugin's helper (a Flutter plugin; not served here) that answers the host
// with the saved picture's path.
package id;

public final class FileWriter2 {
    private FileWriter2() {
    }

    public static void writeFile(String path, FileCallback callback) {
        callback.onSaved(path);
    }
}
