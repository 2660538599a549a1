/*
 * Replaces VpnService.Builder under Robolectric. Each add call appends its argument as text to a
 * static list and returns the real builder, so the service's call chain keeps working. establish()
 * makes a fresh Tun, publishes it in tun for tests to poll, and returns its descriptor. The lists
 * are CopyOnWriteArrayList because the service fills them on its own thread while the test reads
 * them. reset() empties everything between runs.
 */
package com.elneren.and.proxy;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the device's VpnService.Builder: records the addresses, routes and apps
 * the service asks for; establish() hands out a new stand-in TUN.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    static final List<String> addresses = new CopyOnWriteArrayList<>();
    static final List<String> routes = new CopyOnWriteArrayList<>();
    static final List<String> allowed = new CopyOnWriteArrayList<>();
    static final List<String> disallowed = new CopyOnWriteArrayList<>();
    /** The TUN of the latest establish(), null before. */
    static volatile Tun tun;

    @RealObject
    private VpnService.Builder real;

    /**
     * Clears the recorded calls and tun so a run can't see the previous run's tunnel.
     */
    static void reset() {
        addresses.clear();
        routes.clear();
        allowed.clear();
        disallowed.clear();
        tun = null;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        Tun t = new Tun();
        // tun is published before the descriptor is returned, so a waiting test can pick up this
        // Tun as soon as establish() runs.
        tun = t;
        return t.descriptor();
    }
}
