package org.dranetix.ipc;

import org.dranetix.ipc.service.aidl.INetworkApp;

/**
 * Holds the network service once bound; a thread waiting for the binding waits on {@link #lock}.
 */
public class ServiceHolder {
    public final Object lock = new Object();
    public volatile INetworkApp service;
}
