// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an
// attestation response (byte strings at tags 2 to 4, transports at 5).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class BlobStringsPayload extends FidoParcelable {
    public static final Parcelable.Creator<BlobStringsPayload> CREATOR = new ParcelCreatorSwitch(5);

    public final byte[] first;
    public final byte[] second;
    public final byte[] third;
    public final String[] strings;

    BlobStringsPayload(byte[] first, byte[] second, byte[] third, String[] strings) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.strings = strings;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeByteArray(dest, 2, first, false);
        SafeParcelWriter.writeByteArray(dest, 3, second, false);
        SafeParcelWriter.writeByteArray(dest, 4, third, false);
        SafeParcelWriter.writeStringArray(dest, 5, strings, false);
    }
}
