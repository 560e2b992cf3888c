// Stands in for Play services' internal binder-proxy base class (its real name is scrambled in the
// library): writes the interface token, and sends a call to the remote binder, reading back its
// exception and, when asked, its reply.
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public RemoteStub(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public void transact(Parcel data, int code) throws RemoteException {
        transactAndReply(data, code).recycle();
    }

    public Parcel transactAndReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
