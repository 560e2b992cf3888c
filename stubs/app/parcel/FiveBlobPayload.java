// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an
// assertion response (byte strings at tags 2 to 6).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class FiveBlobPayload extends FidoParcelable {
    public static final Parcelable.Creator<FiveBlobPayload> CREATOR = new ParcelCreatorSwitch(4);

    public final byte[] first;
    public final byte[] second;
    public final byte[] third;
    public final byte[] fourth;
    public final byte[] fifth;

    /**
     * Accepts null for every array, where the library's assertion response refuses null for the
     * first four.
     */
    FiveBlobPayload(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeByteArray(dest, 2, first, false);
        SafeParcelWriter.writeByteArray(dest, 3, second, false);
        SafeParcelWriter.writeByteArray(dest, 4, third, false);
        SafeParcelWriter.writeByteArray(dest, 5, fourth, false);
        SafeParcelWriter.writeByteArray(dest, 6, fifth, false);
    }
}
