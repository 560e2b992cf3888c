// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an error
// code, written as its DOMException number.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

enum TypeEnumPayload implements Parcelable {
    NOT_SUPPORTED_ERR(9),
    INVALID_STATE_ERR(11),
    SECURITY_ERR(18),
    NETWORK_ERR(19),
    ABORT_ERR(20),
    TIMEOUT_ERR(23),
    ENCODING_ERR(27),
    UNKNOWN_ERR(28),
    CONSTRAINT_ERR(29),
    DATA_ERR(30),
    NOT_ALLOWED_ERR(35),
    ATTESTATION_NOT_PRIVATE_ERR(36);

    public static final Parcelable.Creator<TypeEnumPayload> CREATOR = new ParcelCreatorSwitch(12);

    public final int code;

    TypeEnumPayload(int code) {
        this.code = code;
    }

    static TypeEnumPayload fromCode(int code) throws UnknownTypeException {
        for (TypeEnumPayload value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new UnknownTypeException(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }
}
