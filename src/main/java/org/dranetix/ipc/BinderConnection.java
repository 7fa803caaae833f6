/*
 * Receives Android's binding callback, wraps the raw binder as an INetworkApp proxy stored on the
 * shared ServiceHolder, and wakes a thread blocked on that holder's lock; a disconnect only clears
 * the stored proxy.
 */
package org.dranetix.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.ipc.service.aidl.INetworkApp;

public class BinderConnection implements ServiceConnection {
    public final ServiceHolder owner;

    public BinderConnection(ServiceHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        INetworkApp network = INetworkApp.Stub.asInterface(service);
        // The proxy is stored before notifying, so a woken thread can read owner.service.
        owner.service = network;
        // wake up the thread waiting for the binding to complete
        synchronized (owner.lock){
            // notify() must run while owner.lock is held, and it wakes a single waiter.
            owner.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }
}
