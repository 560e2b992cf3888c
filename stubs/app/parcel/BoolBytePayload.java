// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): a flag and
// a byte string (tags 1 and 2).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class BoolBytePayload extends FidoParcelable {
    public static final Parcelable.Creator<BoolBytePayload> CREATOR = new ParcelCreatorSwitch(3);

    public final boolean flag;
    public final bytes.ByteWrapper data;

    BoolBytePayload(boolean flag, bytes.ByteWrapper data) {
        this.flag = flag;
        this.data = data;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeBoolean(dest, 1, flag);
        SafeParcelWriter.writeByteArray(dest, 2, data == null ? null : data.toByteArray(), false);
    }
}
