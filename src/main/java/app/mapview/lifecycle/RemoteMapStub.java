/*
 * A RemoteStub over a binder, typed as IObjectWrapper so it can be passed where a wrapper is
 * expected.
 */
package app.mapview.lifecycle;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

import ipc.RemoteStub;

public final class RemoteMapStub extends RemoteStub implements IObjectWrapper {
    public RemoteMapStub(IBinder binder, String str, int i) {
        super(binder, str, i);
    }
}
