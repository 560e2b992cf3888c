// Stands in for a Play services FIDO parcelable (play-services-fido is not served here):
// authentication data (version at tag 1, byte strings at 2 to 4).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class TimedBlobPayload extends FidoParcelable {
    public static final Parcelable.Creator<TimedBlobPayload> CREATOR = new ParcelCreatorSwitch(9);

    public final long version;
    public final byte[] first;
    public final byte[] second;
    public final byte[] third;

    TimedBlobPayload(long version, byte[] first, byte[] second, byte[] third) {
        this.version = version;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeLong(dest, 1, version);
        SafeParcelWriter.writeByteArray(dest, 2, first, false);
        SafeParcelWriter.writeByteArray(dest, 3, second, false);
        SafeParcelWriter.writeByteArray(dest, 4, third, false);
    }
}
