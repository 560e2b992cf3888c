// Stands in for a Play services FIDO parcelable (play-services-fido is not served here):
// authenticator selection (texts at tags 2, 4 and 5; an optional flag at 3).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class NullableFlagPayload extends FidoParcelable {
    public static final Parcelable.Creator<NullableFlagPayload> CREATOR = new ParcelCreatorSwitch(7);

    public final Boolean flag;
    public final String first;
    public final String second;
    public final String third;

    NullableFlagPayload(Boolean flag, String first, String second, String third) {
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeString(dest, 2, first, false);
        SafeParcelWriter.writeBooleanObject(dest, 3, flag, false);
        SafeParcelWriter.writeString(dest, 4, second, false);
        SafeParcelWriter.writeString(dest, 5, third, false);
    }
}
