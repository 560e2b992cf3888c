// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): two byte
// strings (tags 1 and 2).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class DualBytePayload extends FidoParcelable {
    public static final Parcelable.Creator<DualBytePayload> CREATOR = new ParcelCreatorSwitch(2);

    public final bytes.ByteWrapper first;
    public final bytes.ByteWrapper second;

    DualBytePayload(bytes.ByteWrapper first, bytes.ByteWrapper second) {
        this.first = first;
        this.second = second;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeByteArray(dest, 1, first == null ? null : first.toByteArray(), false);
        SafeParcelWriter.writeByteArray(dest, 2, second == null ? null : second.toByteArray(), false);
    }
}
