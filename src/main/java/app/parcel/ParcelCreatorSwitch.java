package app.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;
import android.view.View;

import androidx.datastore.preferences.protobuf.h0_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.messaging.RemoteMessage;

import convert.ByteBooleanMapper;
import descriptor.BitmapDescriptorWrapper;
import geofence.GeofenceRequest;
import location.ClientIdentity;
import location.LocationRequestBundle;
import location.StatusHolder;
import model.CameraState;
import model.MarkerOptions;
import model.TileOptions;
import route.RouteStep;
import sensor.SensorRequest;
import app.mapview.lifecycle.ObjectWrapper;
import app.mapview.lifecycle.ViewWrapper;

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
                int end = h0_2.a0(parcel);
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
                            textPayload = h0_2.k(parcel, header, TextPayload.CREATOR);
                            break;
                        case '\u0003':
                            listPayload = h0_2.k(parcel, header, ListPayload.CREATOR);
                            break;
                        case '\u0004':
                            threeBlobPayload = h0_2.k(parcel, header, ThreeBlobPayload.CREATOR);
                            break;
                        case '\u0005':
                            blobPairPayload = h0_2.k(parcel, header, BlobPairPayload.CREATOR);
                            break;
                        case '\u0006':
                            flagPayload = h0_2.k(parcel, header, FlagPayload.CREATOR);
                            break;
                        case '\u0007':
                            numberPayload = h0_2.k(parcel, header, NumberPayload.CREATOR);
                            break;
                        case '\b':
                            emptyPayload = h0_2.k(parcel, header, EmptyPayload.CREATOR);
                            break;
                        case '\t':
                            byteFieldPayload = h0_2.k(parcel, header, ByteFieldPayload.CREATOR);
                            break;
                        case '\n':
                            routePayload = h0_2.k(parcel, header, RoutePayload.CREATOR);
                            break;
                        case '\u000b':
                            tilePayload = h0_2.k(parcel, header, TilePayload.CREATOR);
                            break;
                        case '\f':
                            segmentPayload = h0_2.k(parcel, header, SegmentPayload.CREATOR);
                            break;
                        case '\r':
                            extraPayload = h0_2.k(parcel, header, ExtraPayload.CREATOR);
                            break;
                        default:
                            h0_2.Z(parcel, header);
                            break;
                    }
                }
                h0_2.v(parcel, end);
                return new CompositePayload(textPayload, listPayload, threeBlobPayload, blobPairPayload, flagPayload, numberPayload, emptyPayload, byteFieldPayload, routePayload, tilePayload, segmentPayload, extraPayload);
            }
            case 1: {
                int end = h0_2.a0(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        h0_2.Z(parcel, header);
                    } else {
                        value = h0_2.G(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new BoolPayload(value);
            }
            case 2: {
                int end = h0_2.a0(parcel);
                bytes.ByteWrapper byteWrapper = null;
                byte[] first = null;
                byte[] second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        first = h0_2.j(parcel, header);
                    } else if (c != '\u0002') {
                        h0_2.Z(parcel, header);
                    } else {
                        second = h0_2.j(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new DualBytePayload(first == null ? null : bytes.ByteWrapper.copyFrom(first, first.length), second != null ? bytes.ByteWrapper.copyFrom(second, second.length) : byteWrapper);
            }
            case 3: {
                int end = h0_2.a0(parcel);
                bytes.ByteWrapper byteWrapper = null;
                boolean flag = false;
                byte[] data = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        flag = h0_2.G(parcel, header);
                    } else if (c != '\u0002') {
                        h0_2.Z(parcel, header);
                    } else {
                        data = h0_2.j(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new BoolBytePayload(flag, data != null ? bytes.ByteWrapper.copyFrom(data, data.length) : byteWrapper);
            }
            case 4: {
                int end = h0_2.a0(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                byte[] fourth = null;
                byte[] fifth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = h0_2.j(parcel, header);
                    } else if (c == '\u0003') {
                        second = h0_2.j(parcel, header);
                    } else if (c == '\u0004') {
                        third = h0_2.j(parcel, header);
                    } else if (c == '\u0005') {
                        fourth = h0_2.j(parcel, header);
                    } else if (c != '\u0006') {
                        h0_2.Z(parcel, header);
                    } else {
                        fifth = h0_2.j(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new FiveBlobPayload(first, second, third, fourth, fifth);
            }
            case 5: {
                int end = h0_2.a0(parcel);
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                String[] strings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = h0_2.j(parcel, header);
                    } else if (c == '\u0003') {
                        second = h0_2.j(parcel, header);
                    } else if (c == '\u0004') {
                        third = h0_2.j(parcel, header);
                    } else if (c != '\u0005') {
                        h0_2.Z(parcel, header);
                    } else {
                        int size = h0_2.O(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            strings = null;
                        } else {
                            strings = parcel.createStringArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                h0_2.v(parcel, end);
                return new BlobStringsPayload(first, second, third, strings);
            }
            case 6: {
                int end = h0_2.a0(parcel);
                String text = null;
                int firstValue = 0;
                int secondValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        firstValue = h0_2.L(parcel, header);
                    } else if (c == '\u0003') {
                        text = h0_2.l(parcel, header);
                    } else if (c != '\u0004') {
                        h0_2.Z(parcel, header);
                    } else {
                        secondValue = h0_2.L(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new IdTextPayload(firstValue, secondValue, text);
            }
            case 7: {
                int end = h0_2.a0(parcel);
                String first = null;
                Boolean flag = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        first = h0_2.l(parcel, header);
                    } else if (c == '\u0003') {
                        int size = h0_2.O(parcel, header);
                        if (size == 0) {
                            flag = null;
                        } else {
                            h0_2.h0(parcel, size, 4);
                            flag = parcel.readInt() != 0;
                        }
                    } else if (c == '\u0004') {
                        second = h0_2.l(parcel, header);
                    } else if (c != '\u0005') {
                        h0_2.Z(parcel, header);
                    } else {
                        third = h0_2.l(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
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
                int end = h0_2.a0(parcel);
                long timestamp = 0;
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        timestamp = h0_2.N(parcel, header);
                    } else if (c == '\u0002') {
                        first = h0_2.j(parcel, header);
                    } else if (c == '\u0003') {
                        second = h0_2.j(parcel, header);
                    } else if (c != '\u0004') {
                        h0_2.Z(parcel, header);
                    } else {
                        third = h0_2.j(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new TimedBlobPayload(timestamp, first, second, third);
            }
            case '\n': {
                int end = h0_2.a0(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        h0_2.Z(parcel, header);
                    } else {
                        list = h0_2.n(parcel, header, TimedBlobPayload.CREATOR);
                    }
                }
                h0_2.v(parcel, end);
                return new ListPayload(list);
            }
            case 11: {
                int end = h0_2.a0(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        h0_2.Z(parcel, header);
                    } else {
                        h0_2.G(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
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
                    int end = h0_2.a0(parcel);
                    String text = null;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        if ((char) header != '\u0002') {
                            h0_2.Z(parcel, header);
                        } else {
                            text = h0_2.l(parcel, header);
                        }
                    }
                    h0_2.v(parcel, end);
                    return new TextPayload(text);
                }
                case 14: {
                int end = h0_2.a0(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0002') {
                        h0_2.Z(parcel, header);
                    } else {
                        bundle = h0_2.i(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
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
                int end = h0_2.a0(parcel);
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
                        locationRequest = h0_2.k(parcel, header, LocationRequest.CREATOR);
                    } else if (c == '\u0005') {
                        requests = h0_2.n(parcel, header, GeofenceRequest.CREATOR);
                    } else if (c != '\b') {
                        if (c != '\t') {
                            if (c != '\u000b') {
                                if (c != '\f') {
                                    if (c != '\r') {
                                        if (c != '\u000e') {
                                            h0_2.Z(parcel, header);
                                        } else {
                                            limit = h0_2.N(parcel, header);
                                        }
                                    } else {
                                        h0_2.l(parcel, header);
                                    }
                                } else {
                                    fourthFlag = h0_2.G(parcel, header);
                                }
                            } else {
                                thirdFlag = h0_2.G(parcel, header);
                            }
                        } else {
                            secondFlag = h0_2.G(parcel, header);
                        }
                    } else {
                        firstFlag = h0_2.G(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new LocationRequestBundle(locationRequest, requests, firstFlag, secondFlag, thirdFlag, fourthFlag, limit);
            }
            case 18: {
                int end = h0_2.a0(parcel);
                String first = null;
                String second = null;
                String third = null;
                ArrayList steps = null;
                ClientIdentity clientIdentity = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0001') {
                        number = h0_2.L(parcel, header);
                    } else if (c == '\u0003') {
                        first = h0_2.l(parcel, header);
                    } else if (c == '\u0004') {
                        second = h0_2.l(parcel, header);
                    } else if (c == '\u0006') {
                        third = h0_2.l(parcel, header);
                    } else if (c == '\u0007') {
                        clientIdentity = h0_2.k(parcel, header, ClientIdentity.CREATOR);
                    } else if (c != '\b') {
                        h0_2.Z(parcel, header);
                    } else {
                        steps = h0_2.n(parcel, header, RouteStep.CREATOR);
                    }
                }
                h0_2.v(parcel, end);
                return new ClientIdentity(number, first, second, third, steps, clientIdentity);
            }
            case 19: {
                int end = h0_2.a0(parcel);
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        h0_2.Z(parcel, header);
                    } else {
                        status = h0_2.k(parcel, header, Status.CREATOR);
                    }
                }
                h0_2.v(parcel, end);
                return new StatusHolder(status);
            }
                case 20: {
                    int end = h0_2.a0(parcel);
                    ClientIdentity paramClientIdentity = null;
                    int minUpdates = 0;
                    boolean smallestDisplacement = false;
                    long requestCode = Long.MAX_VALUE;
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        char c = (char) header;
                        if (c == '\u0001') {
                            requestCode = h0_2.N(parcel, header);
                        } else if (c == '\u0002') {
                            minUpdates = h0_2.L(parcel, header);
                        } else if (c == '\u0003') {
                            smallestDisplacement = h0_2.G(parcel, header);
                        } else if (c != '\u0005') {
                            h0_2.Z(parcel, header);
                        } else {
                            paramClientIdentity = h0_2.k(parcel, header, ClientIdentity.CREATOR);
                        }
                    }
                    h0_2.v(parcel, end);
                    return new SensorRequest(requestCode, minUpdates, smallestDisplacement, paramClientIdentity);
                }
            case 21: {
                int end = h0_2.a0(parcel);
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
                ClientIdentity autoCreated = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            maxWaitTime = h0_2.L(parcel, header);
                            break;
                        case '\u0002':
                            intervalMillis = h0_2.N(parcel, header);
                            break;
                        case '\u0003':
                            minIntervalMillis = h0_2.N(parcel, header);
                            break;
                        case '\u0005':
                            durationMillis = h0_2.N(parcel, header);
                            break;
                        case '\u0006':
                            numUpdates = h0_2.L(parcel, header);
                            break;
                        case '\u0007':
                            smallestDisplacement = h0_2.I(parcel, header);
                            break;
                        case '\b':
                            maxDelayMillis = h0_2.N(parcel, header);
                            break;
                        case '\t':
                            waitForAccurate = h0_2.G(parcel, header);
                            break;
                        case '\n':
                            expirationMillis = h0_2.N(parcel, header);
                            break;
                        case '\u000b':
                            remaining = h0_2.N(parcel, header);
                            break;
                        case '\f':
                            maxUpdates = h0_2.L(parcel, header);
                            break;
                        case '\r':
                            parcelableVersion = h0_2.L(parcel, header);
                            break;
                        case '\u000f':
                            hasAltitude = h0_2.G(parcel, header);
                            break;
                        case '\u0010':
                            workSource = h0_2.k(parcel, header, WorkSource.CREATOR);
                            break;
                        case '\u0011':
                            autoCreated = h0_2.k(parcel, header, ClientIdentity.CREATOR);
                            break;
                        default:
                            h0_2.Z(parcel, header);
                            break;
                    }
                }
                h0_2.v(parcel, end);
                return new LocationRequest(maxWaitTime, intervalMillis, minIntervalMillis, maxDelayMillis, durationMillis, expirationMillis, numUpdates, smallestDisplacement, waitForAccurate, remaining, maxUpdates, parcelableVersion, hasAltitude, workSource, autoCreated);
            }
            case 22: {
                // Locals are named by the field tag they are read from.
                int end = h0_2.a0(parcel);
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
                            flag2 = h0_2.H(parcel, header);
                            break;
                        case '\u0003':
                            flag3 = h0_2.H(parcel, header);
                            break;
                        case '\u0004':
                            number4 = h0_2.L(parcel, header);
                            break;
                        case '\u0005':
                            camera = h0_2.k(parcel, header, CameraPosition.CREATOR);
                            break;
                        case '\u0006':
                            flag6 = h0_2.H(parcel, header);
                            break;
                        case '\u0007':
                            flag7 = h0_2.H(parcel, header);
                            break;
                        case '\b':
                            flag8 = h0_2.H(parcel, header);
                            break;
                        case '\t':
                            flag9 = h0_2.H(parcel, header);
                            break;
                        case '\n':
                            flag10 = h0_2.H(parcel, header);
                            break;
                        case '\u000b':
                            flag11 = h0_2.H(parcel, header);
                            break;
                        case '\f':
                            flag12 = h0_2.H(parcel, header);
                            break;
                        case '\u000e':
                            flag14 = h0_2.H(parcel, header);
                            break;
                        case '\u000f':
                            flag15 = h0_2.H(parcel, header);
                            break;
                        case '\u0010':
                            value16 = h0_2.J(parcel, header);
                            break;
                        case '\u0011':
                            value17 = h0_2.J(parcel, header);
                            break;
                        case '\u0012':
                            bounds = h0_2.k(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case '\u0013':
                            flag19 = h0_2.H(parcel, header);
                            break;
                        case '\u0014':
                            number20 = h0_2.M(parcel, header);
                            break;
                        case '\u0015':
                            text21 = h0_2.l(parcel, header);
                            break;
                        case '\u0017':
                            number23 = h0_2.L(parcel, header);
                            break;
                        default:
                            h0_2.Z(parcel, header);
                            break;
                    }
                }
                h0_2.v(parcel, end);
                GoogleMapOptions options = new GoogleMapOptions(0);
                options.c = -1;
                options.n = null;
                options.o = null;
                options.p = null;
                options.r = null;
                options.s = null;
                options.a = ByteBooleanMapper.toBoolean(flag2);
                options.b = ByteBooleanMapper.toBoolean(flag3);
                options.c = number4;
                options.d = camera;
                options.e = ByteBooleanMapper.toBoolean(flag6);
                options.f = ByteBooleanMapper.toBoolean(flag7);
                options.g = ByteBooleanMapper.toBoolean(flag8);
                options.h = ByteBooleanMapper.toBoolean(flag9);
                options.i = ByteBooleanMapper.toBoolean(flag10);
                options.j = ByteBooleanMapper.toBoolean(flag11);
                options.k = ByteBooleanMapper.toBoolean(flag12);
                options.l = ByteBooleanMapper.toBoolean(flag14);
                options.m = ByteBooleanMapper.toBoolean(flag15);
                options.n = value16;
                options.o = value17;
                options.p = bounds;
                options.q = ByteBooleanMapper.toBoolean(flag19);
                options.r = number20;
                options.s = text21;
                options.t = number23;
                return options;
            }
            case 23: {
                int end = h0_2.a0(parcel);
                float tilt = 0.0f;
                float bearing = 0.0f;
                LatLng latLng = null;
                float zoom = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        latLng = h0_2.k(parcel, header, LatLng.CREATOR);
                    } else if (c == '\u0003') {
                        zoom = h0_2.I(parcel, header);
                    } else if (c == '\u0004') {
                        tilt = h0_2.I(parcel, header);
                    } else if (c != '\u0005') {
                        h0_2.Z(parcel, header);
                    } else {
                        bearing = h0_2.I(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new CameraPosition(latLng, zoom, tilt, bearing);
            }
            case 24: {
                int end = h0_2.a0(parcel);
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
                            center = h0_2.k(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            h0_2.g0(parcel, header, 8);
                            radius = parcel.readDouble();
                            break;
                        case '\u0004':
                            strokeWidth = h0_2.I(parcel, header);
                            break;
                        case '\u0005':
                            strokeColor = h0_2.L(parcel, header);
                            break;
                        case '\u0006':
                            fillColor = h0_2.L(parcel, header);
                            break;
                        case '\u0007':
                            zIndex = h0_2.I(parcel, header);
                            break;
                        case '\b':
                            visible = h0_2.G(parcel, header);
                            break;
                        case '\t':
                            clickable = h0_2.G(parcel, header);
                            break;
                        case '\n':
                            pattern = h0_2.n(parcel, header, TileOptions.CREATOR);
                            break;
                        default:
                            h0_2.Z(parcel, header);
                            break;
                    }
                }
                h0_2.v(parcel, end);
                CameraState cameraUpdateFactoryDelegate = new CameraState();
                cameraUpdateFactoryDelegate.center = center;
                cameraUpdateFactoryDelegate.radius = radius;
                cameraUpdateFactoryDelegate.strokeWidth = strokeWidth;
                cameraUpdateFactoryDelegate.strokeColor = strokeColor;
                cameraUpdateFactoryDelegate.fillColor = fillColor;
                cameraUpdateFactoryDelegate.zIndex = zIndex;
                cameraUpdateFactoryDelegate.visible = visible;
                cameraUpdateFactoryDelegate.clickable = clickable;
                cameraUpdateFactoryDelegate.pattern = pattern;
                return cameraUpdateFactoryDelegate;
            }
            case 25: {
                int end = h0_2.a0(parcel);
                LatLng southwest = null;
                LatLng startLocation = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        southwest = h0_2.k(parcel, header, LatLng.CREATOR);
                    } else if (c != '\u0003') {
                        h0_2.Z(parcel, header);
                    } else {
                        startLocation = h0_2.k(parcel, header, LatLng.CREATOR);
                    }
                }
                h0_2.v(parcel, end);
                return new LatLngBounds(southwest, startLocation);
            }

            case 26: {
                int end = h0_2.a0(parcel);
                double latitude = 0.0;
                double longitude = 0.0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        h0_2.g0(parcel, header, 8);
                        latitude = parcel.readDouble();
                    } else if (c != '\u0003') {
                        h0_2.Z(parcel, header);
                    } else {
                        h0_2.g0(parcel, header, 8);
                        longitude = parcel.readDouble();
                    }
                }
                h0_2.v(parcel, end);
                return new LatLng(latitude, longitude);
            }
            case 27: {
                int end = h0_2.a0(parcel);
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
                            position = h0_2.k(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            title = h0_2.l(parcel, header);
                            break;
                        case '\u0004':
                            snippet = h0_2.l(parcel, header);
                            break;
                        case '\u0005':
                            iconBinder = h0_2.K(parcel, header);
                            break;
                        case '\u0006':
                            anchorU = h0_2.I(parcel, header);
                            break;
                        case '\u0007':
                            anchorV = h0_2.I(parcel, header);
                            break;
                        case '\b':
                            draggable = h0_2.G(parcel, header);
                            break;
                        case '\t':
                            visible = h0_2.G(parcel, header);
                            break;
                        case '\n':
                            flat = h0_2.G(parcel, header);
                            break;
                        case '\u000b':
                            infoWindowAnchorU = h0_2.I(parcel, header);
                            break;
                        case '\f':
                            infoWindowAnchorV = h0_2.I(parcel, header);
                            break;
                        case '\r':
                            alpha = h0_2.I(parcel, header);
                            break;
                        case '\u000e':
                            zIndex = h0_2.I(parcel, header);
                            break;
                        case '\u000f':
                            elevation = h0_2.I(parcel, header);
                            break;
                        case '\u0011':
                            order = h0_2.L(parcel, header);
                            break;
                        case '\u0012':
                            viewBinder = h0_2.K(parcel, header);
                            break;
                        case '\u0013':
                            cameraTargetBound = h0_2.L(parcel, header);
                            break;
                        case '\u0014':
                            networkLocationString = h0_2.l(parcel, header);
                            break;
                        case '\u0015':
                            zIndex2 = h0_2.I(parcel, header);
                            break;
                        default:
                            h0_2.Z(parcel, header);
                            break;
                    }
                }
                h0_2.v(parcel, end);
                MarkerOptions markerOptions = new MarkerOptions(0);
                markerOptions.anchorU = 0.5f;
                markerOptions.anchorV = 1.0f;
                markerOptions.visible = true;
                markerOptions.flat = false;
                markerOptions.infoWindowAnchorU = 0.0f;
                markerOptions.infoWindowAnchorV = 0.5f;
                markerOptions.alpha = 0.0f;
                markerOptions.zIndex = 1.0f;
                markerOptions.order = 0;
                markerOptions.position = position;
                markerOptions.title = title;
                markerOptions.snippet = snippet;
                markerOptions.icon = iconBinder == null ? null : new BitmapDescriptorWrapper(ObjectWrapper.asInterface(iconBinder));
                markerOptions.anchorU = anchorU;
                markerOptions.anchorV = anchorV;
                markerOptions.draggable = draggable;
                markerOptions.visible = visible;
                markerOptions.flat = flat;
                markerOptions.infoWindowAnchorU = infoWindowAnchorU;
                markerOptions.infoWindowAnchorV = infoWindowAnchorV;
                markerOptions.alpha = alpha;
                markerOptions.zIndex = zIndex;
                markerOptions.elevation = elevation;
                markerOptions.cameraTargetBound = cameraTargetBound;
                markerOptions.order = order;
                ViewWrapper viewWrapper = ObjectWrapper.asInterface(viewBinder);
                markerOptions.infoView = viewWrapper == null ? null : (View) ObjectWrapper.unwrap(viewWrapper);
                markerOptions.networkLocationString = networkLocationString;
                markerOptions.secondaryZIndex = zIndex2;
                return markerOptions;
            }
            default: {
                int end = h0_2.a0(parcel);
                int parcelableVersion2 = 0;
                Float value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c == '\u0002') {
                        parcelableVersion2 = h0_2.L(parcel, header);
                    } else if (c != '\u0003') {
                        h0_2.Z(parcel, header);
                    } else {
                        value = h0_2.J(parcel, header);
                    }
                }
                h0_2.v(parcel, end);
                return new TileOptions(parcelableVersion2, value);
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
            case 18: return new ClientIdentity[size];
            case 19: return new StatusHolder[size];
            case 20: return new SensorRequest[size];
            case 21: return new LocationRequest[size];
            case 22: return new GoogleMapOptions[size];
            case 23: return new CameraPosition[size];
            case 24: return new CameraState[size];
            case 25: return new LatLngBounds[size];
            case 26: return new LatLng[size];
            case 27: return new MarkerOptions[size];
            default: return new TileOptions[size];
        }
    }
}
