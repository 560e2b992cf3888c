// Stands in for Play services' proxy of the remote map view delegate (internal to the maps library).
package mapdelegate;

import android.os.IBinder;

import ipc.RemoteStub;

public final class MapViewDelegateProxy extends RemoteStub {
    public MapViewDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapViewDelegate", 0);
    }
}
