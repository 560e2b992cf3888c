package app.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.view.View;


import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.firebase.messaging.RemoteMessage;

import location.LocationRequestBundle;

import java.util.ArrayList;

// One creator for many parcelable types; kind selects the type to read and create.
public final class ParcelCreatorSwitch implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorSwitch(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                TextPayload textPayload = null;
                ListPayload listPayload = null;
                ThreeBlobPayload threeBlobPayload = null;
                BlobPairPayload blobPairPayload = null;
                FlagPayload flagPayload = null;
                NumberPayload numberPayload = null;
                EmptyPayload emptyPayload = null;
                ByteFieldPayload byteFieldPayload = null;
                RoutePayload routePayload = null;
                TilePayload tilePayload = null;
                SegmentPayload segmentPayload = null;
                ExtraPayload extraPayload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            textPayload = SafeParcelReader.createParcelable(parcel, header, TextPayload.CREATOR);
                            break;
                        case '\u0003':
                            listPayload = SafeParcelReader.createParcelable(parcel, header, ListPayload.CREATOR);
                            break;
                        case '\u0004':
                            threeBlobPayload = SafeParcelReader.createParcelable(parcel, header, ThreeBlobPayload.CREATOR);
                            break;
                        case '\u0005':
                            blobPairPayload = SafeParcelReader.createParcelable(parcel, header, BlobPairPayload.CREATOR);
                            break;
                        case '\u0006':
                            flagPayload = SafeParcelReader.createParcelable(parcel, header, FlagPayload.CREATOR);
                            break;
                        case '\u0007':
                            numberPayload = SafeParcelReader.createParcelable(parcel, header, NumberPayload.CREATOR);
                            break;
                        case '\b':
                            emptyPayload = SafeParcelReader.createParcelable(parcel, header, EmptyPayload.CREATOR);
                            break;
                        case '\t':
                            byteFieldPayload = SafeParcelReader.createParcelable(parcel, header, ByteFieldPayload.CREATOR);
                            break;
                        case '\n':
                            routePayload = SafeParcelReader.createParcelable(parcel, header, RoutePayload.CREATOR);
                            break;
                        case '\u000b':
                            tilePayload = SafeParcelReader.createParcelable(parcel, header, TilePayload.CREATOR);
                            break;
                        case '\f':
                            segmentPayload = SafeParcelReader.createParcelable(parcel, header, SegmentPayload.CREATOR);
                            break;
                        case '\r':
                            extraPayload = SafeParcelReader.createParcelable(parcel, header, ExtraPayload.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new CompositePayload(textPayload, listPayload, threeBlobPayload, blobPairPayload, flagPayload, numberPayload, emptyPayload, byteFieldPayload, routePayload, tilePayload, segmentPayload, extraPayload);
            }
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        value = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BoolPayload(value);
            }
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                bytes.ByteWrapper byteWrapper = null;
                byte[] first = null;
                byte[] second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        first = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        second = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new DualBytePayload(first == null ? null : bytes.ByteWrapper.copyFrom(first, first.length), second != null ? bytes.ByteWrapper.copyFrom(second, second.length) : byteWrapper);
            }
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                bytes.ByteWrapper byteWrapper = null;
                boolean flag = false;
                byte[] data = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    } else if (c != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        data = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BoolBytePayload(flag, data != null ? bytes.ByteWrapper.copyFrom(data, data.length) : byteWrapper);
            }
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                byte[] fourth = null;
                byte[] fifth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0003') {
                        second = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0004') {
                        third = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0005') {
                        fourth = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c != '\u0006') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        fifth = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new FiveBlobPayload(first, second, third, fourth, fifth);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                String[] strings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0003') {
                        second = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0004') {
                        third = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c != '\u0005') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            strings = null;
                        } else {
                            strings = parcel.createStringArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BlobStringsPayload(first, second, third, strings);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                int firstValue = 0;
                int secondValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        firstValue = SafeParcelReader.readInt(parcel, header);
                    } else if (c == '\u0003') {
                        text = SafeParcelReader.createString(parcel, header);
                    } else if (c != '\u0004') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        secondValue = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new IdTextPayload(firstValue, secondValue, text);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String first = null;
                Boolean flag = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = SafeParcelReader.createString(parcel, header);
                    } else if (c == '\u0003') {
                        // An absent value (size 0) reads as null.
                        flag = SafeParcelReader.readBooleanObject(parcel, header);
                    } else if (c == '\u0004') {
                        second = SafeParcelReader.createString(parcel, header);
                    } else if (c != '\u0005') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        third = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new NullableFlagPayload(flag, first, second, third);
            }
            case '\b': {
                int code = parcel.readInt();
                try {
                    return EnumPayload.fromCode(code);
                } catch (UnknownEnumException e) {
                    throw new RuntimeException(e);
                }
            }
            case '\t': {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long timestamp = 0;
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        timestamp = SafeParcelReader.readLong(parcel, header);
                    } else if (c == '\u0002') {
                        first = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c == '\u0003') {
                        second = SafeParcelReader.createByteArray(parcel, header);
                    } else if (c != '\u0004') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        third = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new TimedBlobPayload(timestamp, first, second, third);
            }
            case '\n': {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        list = SafeParcelReader.createTypedList(parcel, header, TimedBlobPayload.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ListPayload(list);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new EmptyPayload();
            }
            case '\f': {
                int code = parcel.readInt();
                try {
                    return TypeEnumPayload.fromCode(code);
                } catch (UnknownTypeException e) {
                    throw new IllegalArgumentException(e);
                }
            }
                case '\r': {
                    int end = SafeParcelReader.validateObjectHeader(parcel);
                    String text = null;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        if ((char) header != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            text = SafeParcelReader.createString(parcel, header);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    return new TextPayload(text);
                }
                case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0002') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bundle = SafeParcelReader.createBundle(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new RemoteMessage(bundle);
            }
            case 15: {
                state.FlagHolder flagHolder = new state.FlagHolder(parcel);
                flagHolder.flag = parcel.readByte() != 0;
                return flagHolder;
            }
            case 16:
                return new pending.IntentFlagPair((PendingIntent) parcel.readParcelable(pending.PendingIntentHolder.class.getClassLoader()), parcel.readInt() != 0);
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                LocationRequest locationRequest = null;
                ArrayList requests = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                long limit = Long.MAX_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        locationRequest = SafeParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
                    } else if (c == '\u0005') {
                        requests = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    } else if (c != '\b') {
                        if (c != '\t') {
                            if (c != '\u000b') {
                                if (c != '\f') {
                                    if (c != '\r') {
                                        if (c != '\u000e') {
                                            SafeParcelReader.skipUnknownField(parcel, header);
                                        } else {
                                            limit = SafeParcelReader.readLong(parcel, header);
                                        }
                                    } else {
                                        SafeParcelReader.createString(parcel, header);
                                    }
                                } else {
                                    fourthFlag = SafeParcelReader.readBoolean(parcel, header);
                                }
                            } else {
                                thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            secondFlag = SafeParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LocationRequestBundle(locationRequest, requests, firstFlag, secondFlag, thirdFlag, fourthFlag, limit);
            }
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                ArrayList steps = null;
                zze clientIdentity = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        number = SafeParcelReader.readInt(parcel, header);
                    } else if (c == '\u0003') {
                        first = SafeParcelReader.createString(parcel, header);
                    } else if (c == '\u0004') {
                        second = SafeParcelReader.createString(parcel, header);
                    } else if (c == '\u0006') {
                        third = SafeParcelReader.createString(parcel, header);
                    } else if (c == '\u0007') {
                        clientIdentity = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                    } else if (c != '\b') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        steps = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zze(number, first, second, third, steps, clientIdentity);
            }
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzl(status);
            }
                case 20: {
                    int end = SafeParcelReader.validateObjectHeader(parcel);
                    zze paramClientIdentity = null;
                    int minUpdates = 0;
                    boolean smallestDisplacement = false;
                    long requestCode = Long.MAX_VALUE;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        char c = (char) header;
                        if (c == '\u0001') {
                            requestCode = SafeParcelReader.readLong(parcel, header);
                        } else if (c == '\u0002') {
                            minUpdates = SafeParcelReader.readInt(parcel, header);
                        } else if (c == '\u0003') {
                            smallestDisplacement = SafeParcelReader.readBoolean(parcel, header);
                        } else if (c != '\u0005') {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            paramClientIdentity = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    // The constructor is hidden; the builder sets the public fields (maximum age,
                    // granularity). The bypass flag and the impersonated client are the library's own.
                    return new LastLocationRequest.Builder().setMaxUpdateAgeMillis(requestCode).setGranularity(minUpdates).build();
                }
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int maxWaitTime = 102;
                long intervalMillis = 3600000;
                long minIntervalMillis = 600000;
                long maxDelayMillis = 0;
                long durationMillis = Long.MAX_VALUE;
                long expirationMillis = Long.MAX_VALUE;
                int numUpdates = Integer.MAX_VALUE;
                float smallestDisplacement = 0.0f;
                boolean waitForAccurate = false;
                long remaining = -1;
                int maxUpdates = 0;
                int parcelableVersion = 0;
                boolean hasAltitude = false;
                WorkSource workSource = new WorkSource();
                zze autoCreated = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            maxWaitTime = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0002':
                            intervalMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\u0003':
                            minIntervalMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\u0005':
                            durationMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\u0006':
                            numUpdates = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0007':
                            smallestDisplacement = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\b':
                            maxDelayMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\t':
                            waitForAccurate = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\n':
                            expirationMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\u000b':
                            remaining = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\f':
                            maxUpdates = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\r':
                            parcelableVersion = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u000f':
                            hasAltitude = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0010':
                            workSource = SafeParcelReader.createParcelable(parcel, header, WorkSource.CREATOR);
                            break;
                        case '\u0011':
                            autoCreated = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The 15-argument constructor is hidden; its builder takes the same values (the
                // end time follows from the duration; the impersonated client is the library's own).
                return new LocationRequest.Builder(maxWaitTime, intervalMillis).setMinUpdateIntervalMillis(minIntervalMillis).setMaxUpdateDelayMillis(maxDelayMillis).setDurationMillis(expirationMillis).setMaxUpdates(numUpdates).setMinUpdateDistanceMeters(smallestDisplacement).setWaitForAccurateLocation(waitForAccurate).setMaxUpdateAgeMillis(remaining).setGranularity(maxUpdates).zza(parcelableVersion).zzb(hasAltitude).zzc(workSource).build();
            }
            case 22: {
                // Locals are named by the field tag they are read from.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int number4 = 0;
                int number23 = 0;
                byte flag2 = -1;
                byte flag3 = -1;
                CameraPosition camera = null;
                byte flag6 = -1;
                byte flag7 = -1;
                byte flag8 = -1;
                byte flag9 = -1;
                byte flag10 = -1;
                byte flag11 = -1;
                byte flag12 = -1;
                byte flag14 = -1;
                byte flag15 = -1;
                byte flag19 = -1;
                Float value16 = null;
                Float value17 = null;
                LatLngBounds bounds = null;
                Integer number20 = null;
                String text21 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            flag2 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u0003':
                            flag3 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u0004':
                            number4 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0005':
                            camera = SafeParcelReader.createParcelable(parcel, header, CameraPosition.CREATOR);
                            break;
                        case '\u0006':
                            flag6 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u0007':
                            flag7 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\b':
                            flag8 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\t':
                            flag9 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\n':
                            flag10 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u000b':
                            flag11 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\f':
                            flag12 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u000e':
                            flag14 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u000f':
                            flag15 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u0010':
                            value16 = SafeParcelReader.readFloatObject(parcel, header);
                            break;
                        case '\u0011':
                            value17 = SafeParcelReader.readFloatObject(parcel, header);
                            break;
                        case '\u0012':
                            bounds = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case '\u0013':
                            flag19 = SafeParcelReader.readByte(parcel, header);
                            break;
                        case '\u0014':
                            number20 = SafeParcelReader.readIntegerObject(parcel, header);
                            break;
                        case '\u0015':
                            text21 = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0017':
                            number23 = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Its fields are hidden; the public setters take the same values, and a flag read as
                // -1 (absent) leaves the setting unset.
                GoogleMapOptions options = new GoogleMapOptions();
                if (flag2 != -1) { options.zOrderOnTop(flag2 == 1); }
                if (flag3 != -1) { options.useViewLifecycleInFragment(flag3 == 1); }
                options.mapType(number4);
                options.camera(camera);
                if (flag6 != -1) { options.zoomControlsEnabled(flag6 == 1); }
                if (flag7 != -1) { options.compassEnabled(flag7 == 1); }
                if (flag8 != -1) { options.scrollGesturesEnabled(flag8 == 1); }
                if (flag9 != -1) { options.zoomGesturesEnabled(flag9 == 1); }
                if (flag10 != -1) { options.tiltGesturesEnabled(flag10 == 1); }
                if (flag11 != -1) { options.rotateGesturesEnabled(flag11 == 1); }
                if (flag12 != -1) { options.liteMode(flag12 == 1); }
                if (flag14 != -1) { options.mapToolbarEnabled(flag14 == 1); }
                if (flag15 != -1) { options.ambientEnabled(flag15 == 1); }
                if (value16 != null) { options.minZoomPreference(value16); }
                if (value17 != null) { options.maxZoomPreference(value17); }
                options.latLngBoundsForCameraTarget(bounds);
                if (flag19 != -1) { options.scrollGesturesEnabledDuringRotateOrZoom(flag19 == 1); }
                options.backgroundColor(number20);
                options.mapId(text21);
                options.mapColorScheme(number23);
                return options;
            }
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                float tilt = 0.0f;
                float bearing = 0.0f;
                LatLng latLng = null;
                float zoom = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    } else if (c == '\u0003') {
                        zoom = SafeParcelReader.readFloat(parcel, header);
                    } else if (c == '\u0004') {
                        tilt = SafeParcelReader.readFloat(parcel, header);
                    } else if (c != '\u0005') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bearing = SafeParcelReader.readFloat(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new CameraPosition(latLng, zoom, tilt, bearing);
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                double radius = 0.0;
                float zIndex = 0.0f;
                LatLng center = null;
                float strokeWidth = 0.0f;
                boolean visible = false;
                boolean clickable = false;
                int strokeColor = 0;
                int fillColor = 0;
                ArrayList pattern = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            center = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            radius = SafeParcelReader.readDouble(parcel, header);
                            break;
                        case '\u0004':
                            strokeWidth = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\u0005':
                            strokeColor = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0006':
                            fillColor = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0007':
                            zIndex = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\b':
                            visible = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\t':
                            clickable = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\n':
                            pattern = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                CircleOptions cameraUpdateFactoryDelegate = new CircleOptions();
                cameraUpdateFactoryDelegate.center(center);
                cameraUpdateFactoryDelegate.radius(radius);
                cameraUpdateFactoryDelegate.strokeWidth(strokeWidth);
                cameraUpdateFactoryDelegate.strokeColor(strokeColor);
                cameraUpdateFactoryDelegate.fillColor(fillColor);
                cameraUpdateFactoryDelegate.zIndex(zIndex);
                cameraUpdateFactoryDelegate.visible(visible);
                cameraUpdateFactoryDelegate.clickable(clickable);
                cameraUpdateFactoryDelegate.strokePattern(pattern);
                return cameraUpdateFactoryDelegate;
            }
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                LatLng southwest = null;
                LatLng startLocation = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        southwest = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    } else if (c != '\u0003') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        startLocation = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LatLngBounds(southwest, startLocation);
            }

            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                double latitude = 0.0;
                double longitude = 0.0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        latitude = SafeParcelReader.readDouble(parcel, header);
                    } else if (c != '\u0003') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        longitude = SafeParcelReader.readDouble(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LatLng(latitude, longitude);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                LatLng position = null;
                String title = null;
                String snippet = null;
                IBinder iconBinder = null;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                boolean visible = false;
                boolean draggable = false;
                boolean flat = false;
                float infoWindowAnchorU = 0.0f;
                float infoWindowAnchorV = 0.5f;
                float alpha = 0.0f;
                float zIndex = 1.0f;
                float elevation = 0.0f;
                float zIndex2 = 0.0f;
                int order = 0;
                IBinder viewBinder = null;
                int cameraTargetBound = 0;
                String networkLocationString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            position = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            title = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0004':
                            snippet = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0005':
                            iconBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case '\u0006':
                            anchorU = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\u0007':
                            anchorV = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\b':
                            draggable = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\t':
                            visible = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\n':
                            flat = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u000b':
                            infoWindowAnchorU = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\f':
                            infoWindowAnchorV = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\r':
                            alpha = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\u000e':
                            zIndex = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\u000f':
                            elevation = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case '\u0011':
                            order = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0012':
                            viewBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case '\u0013':
                            cameraTargetBound = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0014':
                            networkLocationString = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0015':
                            zIndex2 = SafeParcelReader.readFloat(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Its fields are hidden; the setters take the values by tag. From tag 11 on the
                // locals are one slot off: 11 is the rotation, 12 and 13 the info-window anchor, 14
                // the alpha, 15 the z-index, 17 the collision behaviour, 19 the camera-target
                // bound; 20 is the content description. The new object holds the defaults.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(position);
                markerOptions.title(title);
                markerOptions.snippet(snippet);
                markerOptions.icon(iconBinder == null ? null : new BitmapDescriptor(IObjectWrapper.Stub.asInterface(iconBinder)));
                markerOptions.anchor(anchorU, anchorV);
                markerOptions.draggable(draggable);
                markerOptions.visible(visible);
                markerOptions.flat(flat);
                markerOptions.rotation(infoWindowAnchorU);
                markerOptions.infoWindowAnchor(infoWindowAnchorV, alpha);
                markerOptions.alpha(zIndex);
                markerOptions.zIndex(elevation);
                markerOptions.zzf(cameraTargetBound);
                markerOptions.zzd(order);
                IObjectWrapper viewWrapper = IObjectWrapper.Stub.asInterface(viewBinder);
                markerOptions.zze(viewWrapper == null ? null : (View) ObjectWrapper.unwrap(viewWrapper));
                markerOptions.contentDescription(networkLocationString);
                // Tag 21 (zIndex2) has no setter: the library keeps it to itself.
                return markerOptions;
            }
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int parcelableVersion2 = 0;
                Float value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        parcelableVersion2 = SafeParcelReader.readInt(parcel, header);
                    } else if (c != '\u0003') {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        value = SafeParcelReader.readFloatObject(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new PatternItem(parcelableVersion2, value);
            }
        }
    }

    @Override //android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0: return new CompositePayload[size];
            case 1: return new BoolPayload[size];
            case 2: return new DualBytePayload[size];
            case 3: return new BoolBytePayload[size];
            case 4: return new FiveBlobPayload[size];
            case 5: return new BlobStringsPayload[size];
            case 6: return new IdTextPayload[size];
            case 7: return new NullableFlagPayload[size];
            case 8: return new EnumPayload[size];
            case 9: return new TimedBlobPayload[size];
            case 10: return new ListPayload[size];
            case 11: return new EmptyPayload[size];
            case 12: return new TypeEnumPayload[size];
            case 13: return new TextPayload[size];
            case 14: return new RemoteMessage[size];
            case 15: return new state.FlagHolder[size];
            case 16: return new pending.PendingIntentHolder[size];
            case 17: return new LocationRequestBundle[size];
            case 18: return new zze[size];
            case 19: return new zzl[size];
            case 20: return new LastLocationRequest[size];
            case 21: return new LocationRequest[size];
            case 22: return new GoogleMapOptions[size];
            case 23: return new CameraPosition[size];
            case 24: return new CircleOptions[size];
            case 25: return new LatLngBounds[size];
            case 26: return new LatLng[size];
            case 27: return new MarkerOptions[size];
            default: return new PatternItem[size];
        }
    }
}
