// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): a COSE
// algorithm, written as its registered number.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

enum EnumPayload implements Parcelable {
    ES256(-7),
    EDDSA(-8),
    ES384(-35),
    ES512(-36),
    PS256(-37),
    PS384(-38),
    PS512(-39),
    RS256(-257),
    RS384(-258),
    RS512(-259),
    RS1(-65535);

    public static final Parcelable.Creator<EnumPayload> CREATOR = new ParcelCreatorSwitch(8);

    public final int code;

    EnumPayload(int code) {
        this.code = code;
    }

    static EnumPayload fromCode(int code) throws UnknownEnumException {
        for (EnumPayload value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new UnknownEnumException(code);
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
