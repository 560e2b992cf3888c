// Stands in for the FIDO library's refusal of an unknown error code (play-services-fido is not
// served here).
package app.parcel;

final class UnknownTypeException extends Exception {
    UnknownTypeException(int code) {
        super("Unknown error code " + code);
    }
}
