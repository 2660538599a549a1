/*
 * Runs ProxyService through Robolectric for a single test. The constructor builds it from the
 * started intent, then creates and starts it. awaitTunnel() waits until the shadow builder's
 * establish() has produced a Tun and keeps it. open() hand-crafts an app's TCP handshake through
 * that Tun with Packets, then connects a real socket to the local proxy port the service answered
 * with. close() stops and destroys the service unless that was done already. It waits for the VPN
 * thread, waking its TUN read, and closes the Tun at the end.
 */
package com.elneren.and.proxy;

import static com.elneren.and.proxy.Packets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elneren.and.proxy.service.ProxyService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import cn.lanvinia.netcore.service.BaseVpnService;
import core.ProxyState;

/**
 * The VPN service run as the system runs it for the app: built from the intent the app gave
 * startService, created and started; its tunnel is the stand-in TUN its establish() hands out.
 */
final class VpnRun implements Closeable {
    static final String TUN_IP = "10.8.0.2";

    final ServiceController<ProxyService> controller;
    final ProxyService service;
    Tun tun;
    private boolean destroyed;

    VpnRun(Intent startedService) {
        // Flags 0 and start id 1 for the single start command.
        controller = Robolectric.buildService(ProxyService.class, startedService).create().startCommand(0, 1);
        service = controller.get();
    }

    void awaitTunnel() throws InterruptedException {
        // establish() runs on the service's own thread, so the test polls until the shadow has a
        // Tun.
        await("the tunnel", () -> ShadowVpnBuilder.tun != null);
        tun = ShadowVpnBuilder.tun;
        assertTrue(service.isRunning());
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Idling on each round lets main-looper work posted by the service run while waiting. The
        // assertion fails once 10 s have passed, and a final idle flushes anything posted just as
        // the condition became true.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An app's TCP connection to 127.0.0.1:remotePort through the tunnel: its SYN (then an ACK
     * for each empty segment, a data segment for each other) goes into the TUN and must come back
     * turned around to the local TCP proxy; then the socket connects from the same port to it, as
     * the device delivers the turned-around SYN.
     */
    Socket open(int remotePort, String... segments) throws IOException {
        Socket s = new Socket();
        s.bind(new InetSocketAddress(Upstreams.LOOPBACK, 0));
        s.setSoTimeout(5000);
        int port = s.getLocalPort();
        int proxyPort = 0;
        // Index -1 stands for the SYN, so open(80, "", "GET") sends SYN, then ACK, then PSH_ACK
        // carrying "GET".
        for (int i = -1; i < segments.length; i++) {
            String data = i < 0 ? "" : segments[i];
            byte[] back = tun.exchange(tcp(TUN_IP, port, "127.0.0.1", remotePort, i < 0 ? SYN : data.isEmpty() ? ACK : PSH_ACK, data));
            assertEquals("127.0.0.1", src(back));
            assertEquals(TUN_IP, dst(back));
            assertEquals(port, srcPort(back));
            assertTrue(ipChecksumValid(back) && transportChecksumValid(back));
            proxyPort = dstPort(back);
        }
        // The socket is already bound to the port used in the packets, so the proxy sees the
        // connection from the port it expects.
        s.connect(new InetSocketAddress(Upstreams.LOOPBACK, proxyPort), 5000);
        return s;
    }

    /** The system ends the (stopped) service. */
    void destroy() {
        destroyed = true;
        controller.destroy();
    }

    /** Stops the service as the app does, then lets its VPN thread end (it stops the local proxies). */
    @Override
    public void close() throws IOException {
        ProxyState state = ProxyState.instance;
        // The UDP handler is disposed first, before the service is stopped.
        if (state.udpHandler != null) {
            state.udpHandler.dispose();
        }
        // destroyed keeps the service from being destroyed twice when destroy() already ran.
        if (!destroyed) {
            service.stop();
            destroy();
        }
        try {
            Field f = BaseVpnService.class.getDeclaredField("mVPNThread");
            f.setAccessible(true);
            Thread vpnThread = (Thread) f.get(service);
            // Waits up to 50 rounds of 100 ms for the VPN thread to end, sending a datagram each
            // round so a blocked TUN read returns.
            for (int i = 0; vpnThread.isAlive() && i < 50; i++) {
                if (ShadowVpnBuilder.tun != null) {
                    ShadowVpnBuilder.tun.wake();
                }
                vpnThread.join(100);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            // The Tun's test end is closed even when the wait fails.
            if (ShadowVpnBuilder.tun != null) {
                ShadowVpnBuilder.tun.close();
            }
        }
    }
}
