// Stands in for Play services' internal parcel helper (its real name is scrambled): writes a bundle
// after a presence flag.
package parcelutil;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }
}
