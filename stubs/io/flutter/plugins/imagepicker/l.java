// Stands in for the image picker plugin's Flutter error (a Flutter plugin, not served here): an
// error with a code (a) and a message.
package io.flutter.plugins.imagepicker;

public class l extends RuntimeException {
    public final String a;

    public l(String code, String message) {
        super(message);
        this.a = code;
    }
}
