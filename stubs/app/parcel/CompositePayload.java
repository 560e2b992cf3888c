// Stands in for a Play services FIDO parcelable (play-services-fido is not served here): the
// authentication extensions (one optional extension at each of tags 2 to 13).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final class CompositePayload extends FidoParcelable {
    public static final Parcelable.Creator<CompositePayload> CREATOR = new ParcelCreatorSwitch(0);

    public final TextPayload textPayload;
    public final ListPayload listPayload;
    public final ThreeBlobPayload threeBlobPayload;
    public final BlobPairPayload blobPairPayload;
    public final FlagPayload flagPayload;
    public final NumberPayload numberPayload;
    public final EmptyPayload emptyPayload;
    public final ByteFieldPayload byteFieldPayload;
    public final RoutePayload routePayload;
    public final TilePayload tilePayload;
    public final SegmentPayload segmentPayload;
    public final ExtraPayload extraPayload;

    CompositePayload(
            TextPayload textPayload,
            ListPayload listPayload,
            ThreeBlobPayload threeBlobPayload,
            BlobPairPayload blobPairPayload,
            FlagPayload flagPayload,
            NumberPayload numberPayload,
            EmptyPayload emptyPayload,
            ByteFieldPayload byteFieldPayload,
            RoutePayload routePayload,
            TilePayload tilePayload,
            SegmentPayload segmentPayload,
            ExtraPayload extraPayload) {
        this.textPayload = textPayload;
        this.listPayload = listPayload;
        this.threeBlobPayload = threeBlobPayload;
        this.blobPairPayload = blobPairPayload;
        this.flagPayload = flagPayload;
        this.numberPayload = numberPayload;
        this.emptyPayload = emptyPayload;
        this.byteFieldPayload = byteFieldPayload;
        this.routePayload = routePayload;
        this.tilePayload = tilePayload;
        this.segmentPayload = segmentPayload;
        this.extraPayload = extraPayload;
    }

    @Override
    void writeFields(Parcel dest, int flags) {
        SafeParcelWriter.writeParcelable(dest, 2, textPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, listPayload, flags, false);
        // Tags 4 to 13 hold payloads that keep no fields, so each is written as an empty object
        // and a round trip keeps none of their content. The library's extension classes write and
        // read their own fields.
        SafeParcelWriter.writeParcelable(dest, 4, threeBlobPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 5, blobPairPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 6, flagPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, numberPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 8, emptyPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 9, byteFieldPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 10, routePayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 11, tilePayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 12, segmentPayload, flags, false);
        SafeParcelWriter.writeParcelable(dest, 13, extraPayload, flags, false);
    }
}
