// Stands in for a Play services FIDO parcelable (play-services-fido is not served here) whose
// fields no caller names: an authentication extension carried inside CompositePayload.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class RoutePayload extends FidoParcelable {
    public static final Parcelable.Creator<RoutePayload> CREATOR =
            skipping(RoutePayload::new, RoutePayload[]::new);

    @Override
    void writeFields(Parcel dest, int flags) {
        // no fields
    }
}
