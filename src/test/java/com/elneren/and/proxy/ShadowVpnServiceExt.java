/*
 * Replaces the three VpnService.protect overloads. Each one only counts the call in
 * protectedSockets and reports success, so tests can check how many sockets the service asked to
 * keep out of the tunnel.
 */
package com.elneren.and.proxy;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** Stands in for VpnService.protect on the device: every socket is protected, and counted. */
@Implements(VpnService.class)
public class ShadowVpnServiceExt extends ShadowVpnService {
    /**
     * Atomic because protect may be called from several service threads at once.
     */
    static final AtomicInteger protectedSockets = new AtomicInteger();

    @Implementation
    protected boolean protect(int socket) {
        protectedSockets.incrementAndGet();
        return true;
    }

    @Override
    @Implementation
    protected boolean protect(Socket socket) {
        protectedSockets.incrementAndGet();
        return true;
    }

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        protectedSockets.incrementAndGet();
        return true;
    }
}
