// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): an app id
// extension (its text at tag 2).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class TextPayload extends FidoParcelable {
    public static final Parcelable.Creator<TextPayload> CREATOR = new ParcelCreatorSwitch(13);

    public final String text;

    TextPayload(String text) {
        this.text = text;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeString(dest, 2, text, false);
    }
}
