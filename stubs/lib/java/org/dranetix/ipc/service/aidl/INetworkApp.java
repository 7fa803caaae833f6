package org.dranetix.ipc.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the AIDL interface of another program's network service (its .aidl is not here):
 * the Binder-side part that a client needs to turn a bound service into this interface.
 */
public interface INetworkApp extends IInterface {

    abstract class Stub extends Binder implements INetworkApp {
        private static final String DESCRIPTOR = "org.dranetix.ipc.service.aidl.INetworkApp";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetworkApp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof INetworkApp ? (INetworkApp) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
