// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): a list of
// authentication data (tag 1).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class ListPayload extends FidoParcelable {
    public static final Parcelable.Creator<ListPayload> CREATOR = new ParcelCreatorSwitch(10);

    public final java.util.List<TimedBlobPayload> list;

    ListPayload(java.util.List<TimedBlobPayload> list) {
        this.list = list;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeTypedList(dest, 1, list, false);
    }
}
