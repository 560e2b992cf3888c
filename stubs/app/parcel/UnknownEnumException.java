// Stands in for the FIDO library's refusal of an unknown COSE algorithm (play-services-fido is not
// served here).
package app.parcel;

final class UnknownEnumException extends Exception {
    UnknownEnumException(int code) {
        super("Unknown COSE algorithm " + code);
    }
}
