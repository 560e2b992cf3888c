// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an error
// response (code at tag 2, message at 3, internal code at 4).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class IdTextPayload extends FidoParcelable {
    public static final Parcelable.Creator<IdTextPayload> CREATOR = new ParcelCreatorSwitch(6);

    public final int code;
    public final int internalCode;
    public final String message;

    IdTextPayload(int code, int internalCode, String message) {
        this.code = code;
        this.internalCode = internalCode;
        this.message = message;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeInt(dest, 2, code);
        SafeParcelWriter.writeString(dest, 3, message, false);
        SafeParcelWriter.writeInt(dest, 4, internalCode);
    }
}
