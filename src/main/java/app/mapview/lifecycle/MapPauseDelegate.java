/*
 * Pauses the remote map delegate as a deferred lifecycle step that reports state 5. dispatch sends
 * an empty parcel with transaction code 3 and reads no reply. A RemoteException is rethrown
 * unchecked as RuntimeRemoteException.
 */
package app.mapview.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import ipc.RemoteStub;

import mapdelegate.MapViewDelegateProxy;

import java.util.Objects;

public final class MapPauseDelegate implements LifecycleDelegate {
    public final delegates.HelperHolder helper;

    public MapPauseDelegate(delegates.HelperHolder holder) {
        // A null holder fails at construction rather than at dispatch.
        this.helper = Objects.requireNonNull(holder);
    }

    @Override
    public final void dispatch() {
        maphelper.MapHelper mapHelper = (maphelper.MapHelper) this.helper.helper;
        // Throws NullPointerException here if the holder has no helper yet.
        mapHelper.getClass();
        try {
            RemoteStub remote = (MapViewDelegateProxy) mapHelper.delegate;
            remote.transact(remote.obtainParcel(), 3);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState() {
        return 5;
    }
}
