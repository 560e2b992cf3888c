// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an
// extension whose flag is read and dropped, so it is written with no fields.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyPayload extends FidoParcelable {
    public static final Parcelable.Creator<EmptyPayload> CREATOR = new ParcelCreatorSwitch(11);

    @Override
    void writeFields(Parcel dest, int flags) {
        // no fields
    }
}
