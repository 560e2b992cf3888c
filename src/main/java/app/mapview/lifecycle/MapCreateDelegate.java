/*
 * Creates the hosted map view as a deferred lifecycle step that reports state 1. dispatch sends a
 * copy of the saved state to the remote map delegate with transaction code 2, then copies that
 * bundle back into the saved state. It then asks the delegate for its view with code 8, unwraps it
 * and makes it the only child of the map view container. The helper must already hold its remote
 * delegate and map view; a RemoteException is rethrown unchecked as RuntimeRemoteException.
 */
package app.mapview.lifecycle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import ipc.RemoteStub;

import mapdelegate.MapViewDelegateProxy;
import mapdelegate.TimeFormatter;

import java.util.Objects;

public final class MapCreateDelegate implements LifecycleDelegate {
    public final Bundle savedState;
    public final delegates.HelperHolder helper;

    public MapCreateDelegate(delegates.HelperHolder holder, Bundle state) {
        this.savedState = state;
        // A null holder fails here at construction rather than later at dispatch.
        this.helper = Objects.requireNonNull(holder);
    }

    @Override
    public final void dispatch() {
        maphelper.MapHelper mapHelper = (maphelper.MapHelper) this.helper.helper;
        Bundle state = this.savedState;
        // Throws NullPointerException here if the holder has no helper yet.
        mapHelper.getClass();
        try {
            // Pass a copy of the saved state to the remote delegate, then fetch its view and host it
            Bundle bundle = new Bundle();
            TimeFormatter.copyBundle(state, bundle);
            RemoteStub remote = (MapViewDelegateProxy) mapHelper.delegate;
            Parcel parcel = remote.obtainParcel();
            parcelutil.ParcelHelper.writeBundle(parcel, bundle);
            remote.transact(parcel, 2);
            TimeFormatter.copyBundle(bundle, state);
            Parcel parcel1 = remote.transactAndReply(remote.obtainParcel(), 8);
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel1.readStrongBinder());
            parcel1.recycle();
            mapHelper.view = (View) ObjectWrapper.unwrap(wrapper);
            ViewGroup container = (MapView) mapHelper.mapView;
            // Existing children are cleared first, so repeated dispatches leave one map view
            // instead of stacking them.
            container.removeAllViews();
            container.addView((View) mapHelper.view);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState() {
        return 1;
    }
}
