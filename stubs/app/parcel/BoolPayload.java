// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): a boolean
// extension (tag 1).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class BoolPayload extends FidoParcelable {
    public static final Parcelable.Creator<BoolPayload> CREATOR = new ParcelCreatorSwitch(1);

    public final boolean value;

    BoolPayload(boolean value) {
        this.value = value;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeBoolean(dest, 1, value);
    }
}
