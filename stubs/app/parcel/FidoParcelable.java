// Stands in for Play services FIDO's safe-parcelable base (play-services-fido is not served here):
// its fields are written in the SafeParcel layout that ParcelCreatorSwitch reads back.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.IntFunction;
import java.util.function.Supplier;

abstract class FidoParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        writeFields(dest, flags);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    abstract void writeFields(Parcel dest, int flags);

    /** For the payloads whose fields no caller names: the object is read past and a new one made. */
    static <T> Parcelable.Creator<T> skipping(Supplier<T> make, IntFunction<T[]> arrays) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel parcel) {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return make.get();
            }

            @Override
            public T[] newArray(int size) {
                return arrays.apply(size);
            }
        };
    }
}
